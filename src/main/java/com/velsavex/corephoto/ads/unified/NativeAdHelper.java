package com.velsavex.corephoto.ads.unified;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.config.PromoHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.EditorLauncher;

/**
 * Binds ads and the promo card that stands in an ad slot: the card shows one of our own apps, from
 * local resources only, with a button that opens it or its store page.
 */
public class NativeAdHelper {

    public static void showPromo(Activity activity, String packageName, ViewGroup container) {
        if (packageName == null || container == null) return;
        container.addView(createAdView(activity, packageName, null));
    }

    public static View createAdView(final Activity activity, final String packageName, NativeAd nativeAd) {
        View card = activity.getLayoutInflater().inflate(R.layout.item_promo_app, null, false);
        Resources resources = activity.getResources();
        ((ImageView) card.findViewById(R.id.promo_item_iv)).setImageResource(PromoHelper.getPromoResId(resources, packageName));
        ((ImageView) card.findViewById(R.id.promo_logo_iv)).setImageResource(PromoHelper.getIconResId(resources, packageName));
        ((TextView) card.findViewById(R.id.promo_item_tv1)).setText(PromoHelper.getPromoTitle(resources, packageName));
        ((TextView) card.findViewById(R.id.promo_item_tv3)).setText(PromoHelper.getPromoDescription(resources, packageName));
        Button button = card.findViewById(R.id.promo_item_tv2);
        button.setText(AppUtils.isPackageInstalled(packageName, activity) ? R.string.btn_open : R.string.btn_install);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorLauncher.launchOrInstall(activity, packageName);
            }
        };
        button.setOnClickListener(open);
        card.findViewById(R.id.promo_item_gp_iv).setOnClickListener(open);
        return card;
    }

    public static void populateUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        TextView body = adView.findViewById(R.id.ad_body);
        body.setText(nativeAd.getBody());
        adView.setBodyView(body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        callToAction.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
    }
}
