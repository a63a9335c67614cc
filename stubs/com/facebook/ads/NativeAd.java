package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK (not served): one native ad. There is no ad service here,
 * so an ad never finishes loading.
 */
public class NativeAd {

    private final String id;

    public NativeAd(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAdHeadline() {
        return null;
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * The listener is dropped here; the SDK calls it on load or error.
     */
    public void setAdListener(NativeAdListener listener) {
    }

    public void unregisterView() {
    }

    public void destroy() {
    }
}
