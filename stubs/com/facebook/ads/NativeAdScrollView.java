package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the Audience Network SDK (not served): a horizontal list of the pool's native ads;
 * the pool is always empty here.
 */
public class NativeAdScrollView extends LinearLayout {

    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type,
            NativeAdViewAttributes attributes) {
        // The manager, type and attributes are ignored, so no ads are ever added.
        super(context);
    }
}
