/*
 * Holds one process-wide AdMob interstitial, created on the application context by getInstance and
 * loaded at once unless the premium flag is set. show displays the ad when it is ready and
 * otherwise starts a new request, and opening an ad starts loading the next one. release drops the
 * instance, so the next getInstance builds and loads a fresh one; peekInstance returns the current
 * instance or null without creating it.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.PreferenceStore;

public class InterstitialAdManager extends AdListener {
	private static InterstitialAdManager instance;
	private InterstitialAd interstitialAd;
	private Context context;

	private InterstitialAdManager(Context context) {
		this.context = context;
		loadAd();
	}

	/**
	 * The activity supplies only its application context, so the holder keeps no reference to the
	 * activity.
	 */
	public static InterstitialAdManager getInstance(Activity activity) {
		if (instance == null) {
			// Double Checked Singleton
			synchronized (InterstitialAdManager.class) {
				if (instance == null) {
					instance = new InterstitialAdManager(activity.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public static void release() {
		if (instance != null) {
			instance.destroyAd();
			instance = null;
		}
	}

	public static InterstitialAdManager peekInstance() {
		if (instance != null) {
			return instance;
		} else {
			return null;
		}
	}

	private void loadAd() {
		Logger.debug("MyInterstitialAd", "loadInterstitialAd");
		boolean isPro = PreferenceStore.getInstance().getBoolean("IS_PREMIUM_USER", false);
		if (!isPro) {
			requestAd();
		}
	}

	/**
	 * Only drops the reference; no call is made on the ad object.
	 */
	private void destroyAd() {
		Logger.debug("MyInterstitialAd", "destroyInterstitialAd");
		if (interstitialAd != null) {
			interstitialAd = null;
		}
	}

	private void requestAd() {
		String id = context.getString(R.string.in_admob_id);
		if (!"".equals(id)) {
			try {
				interstitialAd = new InterstitialAd(context);
				interstitialAd.setAdUnitId(id);
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.setAdListener(this);
				interstitialAd.loadAd(adRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isLoaded() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	/**
	 * The premium flag is read on each call, so a change takes effect without recreating the
	 * holder.
	 */
	public void show() {
		Logger.debug("MyInterstitialAd", "showInterstitialAd");
		boolean isPro = PreferenceStore.getInstance().getBoolean("IS_PREMIUM_USER", false);
		if (isPro) return;

		try {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				Logger.debug("MyInterstitialAd", "showInterstitialAd Admob");
				interstitialAd.show();
			} else {
				Logger.debug("MyInterstitialAd", "showInterstitialAd Reload");
				requestAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdOpened() {
		Logger.debug("MyInterstitialAd", "Admob onAdOpened");
		// Requesting the next ad as soon as one opens prepares it for the following show; loadAd
		// checks the premium flag again.
		loadAd();
	}

	@Override
	public void onAdLoaded() {
		Logger.debug("MyInterstitialAd", "Admob onAdLoaded");
	}

	@Override
	public void onAdClosed() {
		Logger.debug("MyInterstitialAd", "Admob onAdClosed");
	}


	@Override
	public void onAdFailedToLoad(int errorCode) {
		Logger.debug("MyInterstitialAd", "Admob onAdFailedToLoad:" + errorCode);
	}
}
