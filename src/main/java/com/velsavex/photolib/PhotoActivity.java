/*
 * Photo viewer screen that shows a banner ad. After the user returns from an editor, it shows a
 * loaded interstitial behind a one-second overlay. Editing sends the current photo file to one of
 * two editors and waits for a result under request code 1. The editor is either a class named in a
 * string resource or the shape editor. The same file is given as both input and output.
 */
package com.velsavex.photolib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.velsavex.corephoto.PhotoViewerActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.ads.InterstitialAdManager;

public class PhotoActivity extends PhotoViewerActivity {


	private BannerAd myBannerAd;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initAdv() {
		myBannerAd = new BannerAd(this, R.id.adv_ll);
	}
	
	@Override
	public void onDestroy() {
		if(myBannerAd != null) {
			myBannerAd.destroy();
			myBannerAd = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Does nothing unless the interstitial manager exists and an ad is loaded. The overlay appears
	 * at once and is hidden just before the ad opens.
	 */
	private void showInterstitialAd() {
		if (InterstitialAdManager.peekInstance() != null && InterstitialAdManager.peekInstance().isLoaded()) {
			if(findViewById(R.id.ad_layer_rl) != null)
				findViewById(R.id.ad_layer_rl).setVisibility(View.VISIBLE);
			// The manager is looked up again after the 1000 ms delay because it may have been
			// released in the meantime.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(findViewById(R.id.ad_layer_rl) != null)
						findViewById(R.id.ad_layer_rl).setVisibility(View.GONE);
					if (InterstitialAdManager.peekInstance() != null)
						InterstitialAdManager.peekInstance().show();
				}
			}, 1000);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after use, so one setting of goOutEditor gives at most one
		// interstitial, not one on every resume.
		if(goOutEditor) {
			showInterstitialAd();
			goOutEditor = false;
		}
	}
	
	@Override
	protected void editPhoto() {
		Class<?> cls;
		try {
			// The editor class is looked up by name from a string resource. If no such class
			// exists, the stack trace is printed and no screen starts.
			cls = Class.forName(getString(R.string.activity_photo_editor));
			Intent intent = new Intent(PhotoActivity.this, cls);
			intent.putExtra("INTENT_PATHS", new String[] {photoFile.getAbsolutePath()});
			// The output path is the same file as the input, so the result is written back to the
			// photo being viewed.
			intent.putExtra("INTENT_OUT_PATH", photoFile.getAbsolutePath());
			intent.putExtra("INTENT_DONE_TO_FINISH", true);
			startActivityForResult(intent, 1);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void shapeEditPhoto() {
		// Sends the same extras as editPhoto, but to this package's shape editor screen.
		Intent intent = new Intent(PhotoActivity.this, ShapeEditorActivity.class);
		intent.putExtra("INTENT_PATHS", new String[] {photoFile.getAbsolutePath()});
		intent.putExtra("INTENT_OUT_PATH", photoFile.getAbsolutePath());
		intent.putExtra("INTENT_DONE_TO_FINISH", true);
		startActivityForResult(intent, 1);
	}

}
