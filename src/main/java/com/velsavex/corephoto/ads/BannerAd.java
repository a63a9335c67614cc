/*
 * Puts an AdMob smart banner into a given container for users without the premium flag, and hides
 * the container for premium users. The AdView is created on the application context with this
 * object as its listener, so a failed load empties the container; destroy releases the view.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.PreferenceStore;

public class BannerAd extends AdListener {
	private AdView adView;
	private ViewGroup container;

	public BannerAd(Activity activity, int rootViewId) {
		this(activity, activity.findViewById(rootViewId));
	}

	public BannerAd(Activity activity, ViewGroup container) {
		Logger.debug("MyBannerAd", "MyBannerAd()");
		this.container = container;
		// With a null activity only the container is stored and no ad is made.
		if (activity == null) return;
		boolean isPro = PreferenceStore.getInstance().getBoolean("IS_PREMIUM_USER", false);


		if (container != null) {
			if (!isPro) {
				adView = new AdView(activity.getApplication());
				adView.setAdUnitId(activity.getString(R.string.banner_admob_id));
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdListener(this);

				// Clearing first keeps a reused container to a single banner.
				container.removeAllViews();
				container.addView(adView);

				AdRequest request = new AdRequest.Builder().build();
				adView.loadAd(request);
			} else {
				container.setVisibility(View.GONE);
			}
		} else {
			Logger.debug("MyBannerAd", "MyBannerAd adv container is NULL");
		}
	}

	public void destroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	/* ********************************************************************
			Admob
	 ******************************************************************** */

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Logger.debug("MyBannerAd","onAdFailedToLoad() errorCode:"+errorCode);

		if(this.container != null) this.container.removeAllViews();
	}
}
