package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook share SDK (not served): the share dialog of the Facebook app, which is
 * not on this machine, so it can never show and the app tells the user so.
 */
public final class ShareDialog {

    private ShareDialog() {
    }

    /**
     * Always false here, unlike the SDK, which reports whether this content type can be shown.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public static void show(Activity activity, ShareContent content) {
    }
}
