package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (not served): the callbacks of an ad request. There is no ad service
 * here, so only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
