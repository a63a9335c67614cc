package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK (not served): a full-screen ad that never loads, since there is no ad
 * service here; each load reports "no fill" to its listener.
 */
public final class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(listener);
    }

    /**
     * Always false here, and show does nothing, unlike AdMob's loaded interstitial.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
