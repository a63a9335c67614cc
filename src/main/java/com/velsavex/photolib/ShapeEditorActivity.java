/*
 * Blend-based screen that plugs in the shape editor helper and shows a banner ad. PhotoActivity
 * opens it for shape edits.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.BlendHelperActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.ShapeEditorHelper;

public class ShapeEditorActivity extends BlendHelperActivity {
	/** for the ad module */
	private BannerAd myBannerAd;
	
	
	@Override
	protected void initHelper() {
		// Both inherited helper fields get the same helper object.
		helper = new ShapeEditorHelper(this);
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
