/*
 * Gallery home screen that creates the shared interstitial ad manager when ads start and releases
 * it when the screen is destroyed.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.InterstitialAdManager;

public class HomeGalleryActivity extends com.velsavex.corephoto.HomeGalleryActivity {
	
	@Override
	protected void initAdv() {
		InterstitialAdManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// The manager is released before the base class tears down.
		InterstitialAdManager.release();
		super.onDestroy();
	}

}
