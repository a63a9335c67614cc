package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK (not served): native ad templates.
 */
public final class NativeAdView {

    public enum Type {
        /**
         * Only one height exists here; the SDK offers several.
         */
        HEIGHT_300
    }

    private NativeAdView() {
    }
}
