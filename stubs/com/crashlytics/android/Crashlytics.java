package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-reporting service (not served): it writes to the local log
 * instead of sending reports.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    /**
     * Priority is ignored and ERROR is always used; Crashlytics logs at the given priority.
     */
    public static void log(int priority, String tag, String message) {
        Log.println(Log.ERROR, TAG, tag + ": " + message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }
}
