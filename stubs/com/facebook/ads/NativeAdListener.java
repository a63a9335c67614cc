package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK (not served): the callbacks of one native ad.
 */
public interface NativeAdListener {
}
