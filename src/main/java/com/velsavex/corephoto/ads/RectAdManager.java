/*
 * Fills a container with a rectangular native ad slot: a random promo is shown first as a
 * placeholder, then, unless the premium flag is set, a loaded ad replaces it. With admobOnly the
 * AdMob unified native ad is requested directly; otherwise a Facebook NativeAdsManager asks for
 * five ads shown in a scroll view, and a Facebook error falls back to the AdMob request. Both
 * paths clear the container before adding their view, so the last ad to arrive is the one on
 * screen. destroy detaches the Facebook listener and drops the scroll view.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.ads.unified.NativeAdHelper;
import com.velsavex.corephoto.config.PromoHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.PreferenceStore;

public class RectAdManager {
	private NativeAdScrollView scrollView;
	private NativeAdsManager adsManager;

	public RectAdManager(final Activity activity, final ViewGroup container, boolean admobOnly) {
		boolean isPremium = PreferenceStore.getInstance().getBoolean("IS_PREMIUM_USER", false);
		Logger.debug("MyRectAd", "MyRectAd() admobOnly:"+admobOnly);

		// The promo placeholder is shown for premium users too; they just get no ad request.
		this.initAdLayout(activity, container);
		if (!isPremium) {
			if (admobOnly) {
				loadAdmobAds(activity, container);
			}else{
				loadFacebookAds(activity, container);
			}
		}
	}

	private void initAdLayout(Activity activity, ViewGroup container) {
        // Without a container or an activity no promo is shown; failures are printed and sent to
        // Crashlytics.
        if(container == null || activity == null) return;
		try {
			container.removeAllViews();
			NativeAdHelper.showPromo(activity, PromoHelper.pickRandomPromoPackage(activity), container);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}

	}

	private static void addUnifiedAd(Activity activity, ViewGroup container, UnifiedNativeAd unifiedNativeAd) {
		// The layout is inflated with attachToRoot false so it can be filled before the container
		// is cleared; with a null container the filled view is dropped.
		try {
			// Inflate a layout and add it to the parent ViewGroup.
			UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
					.inflate(R.layout.ad_unified, container, false);

			NativeAdHelper.populateUnifiedAdView(unifiedNativeAd, adView);

			if (container != null) {
				container.removeAllViews();
				container.addView(adView);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}


	/* ****************************************************************************
	 * 	Facebook ad
	 ***************************************************************************** */
	private void loadFacebookAds(final Activity activity, final ViewGroup container) {
		NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes() //
				.setBackgroundColor(Color.TRANSPARENT)//
				.setTitleTextColor(Color.WHITE);

		// Asks for five Facebook native ads on the application context, using the unit id from
		// resources.
		adsManager = new NativeAdsManager(activity.getApplicationContext(),
				activity.getString(R.string.native_fb_id),
				5);
		adsManager.setListener(new NativeAdsManager.Listener() {
			@Override
			public void onAdsLoaded() {
				Logger.debug("MyRectAd", "onAdsLoaded() NativeAdScrollView.");

				boolean isLoaded = adsManager.isLoaded();
				Logger.debug("MyRectAd", "isLoaded:" + isLoaded);
				// The promo stays unless the manager reports its ads as loaded.
				if (isLoaded) {
					if (container != null) {
						container.removeAllViews();

						// HEIGHT_300 selects the template height of each ad; the attributes give a
						// transparent background and white titles.
						scrollView = new NativeAdScrollView(activity.getApplicationContext(), adsManager, NativeAdView.Type.HEIGHT_300, adViewAttributes);
						container.addView(scrollView);
					}

				}
			}

			@Override
			public void onAdError(AdError adError) {
				Logger.debug("MyRectAd", "onAdError() adError:" + (adError != null ? adError.getErrorMessage():"no message"));
				// Any Facebook error hands the slot to AdMob, which replaces the promo if it
				// loads.
				loadAdmobAds(activity, container);
			}
		});
		adsManager.loadAds();
	}

	/* ****************************************************************************
	 * 	Admob unified ad
	 ***************************************************************************** */
	private void loadAdmobAds(final Activity activity, final ViewGroup container) {
		Logger.debug("MyRectAd", "loadAdmob() ");
		AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.native_admob_id));
		builder.forUnifiedNativeAd(
				new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
						// Show the ad.
						addUnifiedAd(activity, container, unifiedNativeAd);
					}
				});

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Failures are only logged, so whatever the container already holds stays on
				// screen.
				Logger.debug("MyRectAd", "onAdFailedToLoad() errorCode:" + errorCode);
			}
		}).build();


		adLoader.loadAd(new AdRequest.Builder().build());
	}


	/* *************************************************************************************
	   Destroy
	 ***************************************************************************************/
	public void destroy() {
		Logger.debug("MyRectAd", "destroy()");
		if (adsManager != null) {
			// Clearing the listener keeps a late Facebook callback from adding views after
			// destroy.
			adsManager.setListener(null);
			adsManager = null;
		}

		if (scrollView != null) {
			scrollView.removeAllViews();
			scrollView = null;
		}

	}
}
