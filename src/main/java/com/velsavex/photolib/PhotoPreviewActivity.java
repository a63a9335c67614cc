/*
 * Preview screen that shows a rectangular ad and tries to show a loaded interstitial twice: once
 * when ads start, and again on resume after leaving an editor. The gift action opens GiftActivity.
 */
package com.velsavex.photolib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.RectAdManager;
import com.velsavex.corephoto.logging.Logger;

public class PhotoPreviewActivity extends com.velsavex.corephoto.PhotoPreviewActivity {
	
	private RectAdManager myRectAd;
	private View adLayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		adLayer = findViewById(R.id.ad_layer_rl);
	}

    @Override
    protected void initAdv() {
		myRectAd = new RectAdManager(this, findViewById(R.id.adv_ll), false);
		// An interstitial is attempted as soon as ads are set up, not only after an editor
		// returns.
		showInterstitialAd();
    }
    
	@Override
	public void onDestroy() {
		Logger.log("PhotoPreviewActivity", "onDestroy()");
		// Ad views are removed from their container before the rect ad is destroyed and the base
		// class tears down.
		if(findViewById(R.id.adv_ll) != null) {
			((ViewGroup)findViewById(R.id.adv_ll)).removeAllViews();
		}
		if(myRectAd != null) {
			myRectAd.destroy();
			myRectAd = null;
		}
		super.onDestroy();
	}


    private void showInterstitialAd() {
		// Shows the ad only when the manager exists and reports an ad loaded; otherwise it does
		// nothing.
		if (InterstitialAdManager.peekInstance() != null && InterstitialAdManager.peekInstance().isLoaded()) {
			InterstitialAdManager.peekInstance().show();
		}
    }

	@Override
	protected void goGift() {
		startActivity(new Intent(this, GiftActivity.class));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared after use so that one return from an editor gives at most one interstitial
		// attempt.
		if(goOutEditor) {
			showInterstitialAd();
			goOutEditor = false;
		}
	}
}
