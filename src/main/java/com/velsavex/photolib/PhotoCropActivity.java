/*
 * Crop screen that shows a banner ad and maps the preview mode request code to this package's
 * preview screen. The banner is freed on destroy.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;

public class PhotoCropActivity extends com.velsavex.corephoto.PhotoCropActivity {
	
	private BannerAd myBannerAd;
	
	
	@Override
	protected void initAdv() {
		myBannerAd = new BannerAd(this, R.id.adv_ll);
	}
	

	@Override
	protected Class<?> getActivity(int requestCode) {	
		switch (requestCode) {
		// MODE_PREVIEW is the only request code mapped; any other code returns null.
		case MODE_PREVIEW:
			return PhotoPreviewActivity.class;
		default:
			return null;
		}
	}
	
	@Override
	public void onDestroy() {
		if(myBannerAd != null) {
			myBannerAd.destroy();
			myBannerAd = null;
		}
		super.onDestroy();
	}

}
