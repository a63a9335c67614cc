/*
 * Process-wide holder for one Facebook Audience Network NativeAdsManager, which asks for three ads
 * when it is created and hands them out one at a time. getInstance creates it lazily under a class
 * lock, and peekInstance returns it without creating one. release only drops the reference, so the
 * next getInstance builds a new manager and loads again. getNativeAd returns null when the batch
 * isn't loaded or the next ad isn't loaded, and starts a reload when the manager gives no ad or
 * reports zero unique ads.
 */
package com.velsavex.corephoto.ads.unified;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.logging.Logger;

public class NativeAdManager {

    private static NativeAdManager instance = null;
    private NativeAdsManager nativeAdsManager = null;

    private NativeAdManager(Context context) {
        Logger.log("MyNativeAdManager", "MyNativeAdManager()");

        // Create native ads manager here.
        String placementId = context.getString(R.string.native_fb_id);
        // The 3 asks for up to three ads in one batch, and loading starts right away.
        nativeAdsManager = new NativeAdsManager(context, placementId, 3);
        nativeAdsManager.loadAds();
    }

    public static NativeAdManager getInstance(Activity context) {
        synchronized (NativeAdManager.class) {
            if (instance == null)
                instance = new NativeAdManager(context.getApplicationContext());
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public static void destroyNativeAd(NativeAd nativeAd) {
        Logger.log("MyNativeAdManager", "destroyNativeAd(): nativeAd==null:" + (nativeAd == null));

        if (null != nativeAd) {
            Logger.log("MyNativeAdManager", "\tdestroyNativeAd() nativeId:" + nativeAd.getId() + " headline:" + nativeAd.getAdHeadline());
            // The ad is detached from its view and its listener before it is destroyed, so no
            // callbacks reach the released view.
            nativeAd.unregisterView();
            nativeAd.setAdListener(null);
            nativeAd.destroy();
        }
    }

    public static NativeAdManager peekInstance() {
        return instance;
    }

    public NativeAd getNativeAd() {
        Logger.log("MyNativeAdManager", "getNativeA() Starts:" + nativeAdsManager.getUniqueNativeAdCount());
        NativeAd nativeAd = null;

        if (nativeAdsManager.isLoaded()) {
            nativeAd = nativeAdsManager.nextNativeAd();

            if (nativeAd == null || nativeAdsManager.getUniqueNativeAdCount() == 0) {
                nativeAdsManager.loadAds();
            }
            // An ad that was handed out but isn't loaded is dropped, and null is returned.
            if (nativeAd != null && !nativeAd.isAdLoaded()) {
                nativeAd = null;
            }
            if (null != nativeAd) {
                Logger.log("MyNativeAdManager", "\tgetNativeAd(): nativeId:" + nativeAd.getId() + " headline:" + nativeAd.getAdHeadline());
            }
        } else {
            Logger.log("MyNativeAdManager", "\tgetNativeAd(): nativeAdsManager not loaded");
        }
        Logger.log("MyNativeAdManager", "getNativeA() Ends:" + nativeAdsManager.getUniqueNativeAdCount());
        return nativeAd;
    }
}
