/*
 * Template screen that shows a banner ad and maps request codes 1, 2 and 3 to the same three
 * collage editors as the multi-photo selector.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.ads.BannerAd;

public class TemplateActivity extends com.velsavex.corephoto.TemplateActivity {
	
	
	private BannerAd myBannerAd;
	
	@Override
	protected void initAdv() {
		myBannerAd = new BannerAd(this, R.id.adv_ll);
	}
	

	@Override
	protected Class<?> getActivityClass(int requestCode) {
		// Codes 1, 2 and 3 open the D, S and F collage editors. Any other code returns null.
		switch (requestCode) {
			case 1:
				return CollageDEditorActivity.class;
			case 2:
				return CollageSEditorActivity.class;
			case 3:
				return CollageFEditorActivity.class;
			default:
				return null;
		}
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
