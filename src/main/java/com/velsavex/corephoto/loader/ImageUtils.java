/*
 * Static helpers the thumbnail loaders call: a no-op init and an API-level test for pausing loads.
 */
package com.velsavex.corephoto.loader;

import android.os.Build;

/**
 * Version checks for the thumbnail loaders.
 */
public class ImageUtils {

    /**
     * Called before a loader's screen is created; there is nothing to set up on these versions.
     */
    public static void init() {
    }

    /**
     * True where loading need not pause during a fling (Honeycomb and later).
     */
    public static boolean isPauseDisabled() {
        // HONEYCOMB is API level 11, so any SDK_INT of 11 or more gives true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
