/*
 * Cover-photo home screen that creates the interstitial and native ad managers when ads start, and
 * releases both on destroy. It also chooses which screen opens for a request code.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.unified.NativeAdManager;

public class HomeWithCoverActivity extends com.velsavex.corephoto.CoverPhotoActivity {
	
	@Override
	protected void initAdv() {
		InterstitialAdManager.getInstance(this);
		NativeAdManager.getInstance(this);
	}


	@Override
	protected Class<?> getActivityClass(int requestCode) {
		switch (requestCode) {
			// Request code 1001 opens the cover editor. Every other code is passed to
			// HomeBaseActivity's static lookup.
			case 1001:
				return CoverEditorActivity.class;
			default:
				return HomeBaseActivity.getActivityClassStatic(requestCode);
		}
	}

    @Override
    public void onDestroy() {
        InterstitialAdManager.release();
        NativeAdManager.release();
        super.onDestroy();
    }

}
