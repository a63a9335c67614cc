/*
 * Shape editor screen that plugs in the tilt editor helper and shows a banner ad. The banner is
 * freed before the base class is destroyed.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.TiltEditorHelper;

public class TiltEditorActivity extends com.velsavex.corephoto.ShapeEditorActivity {
	/** for the ad module */
	private BannerAd myBannerAd;

	@Override
	protected void initHelper() {
		// Both inherited helper fields get the same helper object.
		helper = new TiltEditorHelper(this);
		baseHelper = helper;
	}

	@Override
	protected void initAdv() {
		myBannerAd = new BannerAd(this, R.id.adv_ll);
	}
	
	@Override
	public void onDestroy() {
		// Skips cleanup when no banner was made; clearing the field stops a repeat destroy.
		if(myBannerAd != null) {
			myBannerAd.destroy();
			myBannerAd = null;
		}
		super.onDestroy();
	}
}
