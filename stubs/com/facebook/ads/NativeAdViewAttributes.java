package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK (not served): colours of a native ad template.
 */
public class NativeAdViewAttributes {

    /**
     * These stored colours are never read, so they style no view here.
     */
    private int backgroundColor;
    private int titleTextColor;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }
}
