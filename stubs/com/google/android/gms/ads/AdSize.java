package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (not served): a banner size.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
