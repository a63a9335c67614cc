/*
 * Hands a file to a companion editing app chosen by button id, and falls back to a promotional
 * dialog when an exception stops the hand-off. openEditor maps the id to a target package, and
 * openAppWithFile sends slideshow requests under a different action prefix. launchAppWithFile
 * either sends the file path through a custom action intent or starts the app's launcher activity.
 * Exceptions on those paths end in showPromoDialog, whose view comes from NativeAdHelper.
 * openAppStore and launchOrInstall open a store listing with the market URI and retry with the web
 * store page when no activity handles it.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.ads.unified.NativeAdHelper;

import java.io.File;

public class EditorLauncher {


    /**
     * Each known button id maps to exactly one target package, and an unknown id returns without
     * starting anything; for example, btn_editor_square picks its package and then goes through
     * openAppWithFile.
     */
    public static void openEditor(final Activity activity, final File file, int buttonId) {
        String appToOpen;
        if (buttonId == R.id.btn_editor_adjust) {
            appToOpen = "com.velsavex.photoeditor";
        } else if (buttonId == R.id.btn_editor_square) {
            appToOpen = "com.velsavex.squarephoto";
        } else if (buttonId == R.id.btn_editor_mirror) {
            appToOpen = "com.velsavex.mirrorphoto";
        } else if (buttonId == R.id.btn_editor_pip) {
            appToOpen = "com.velsavex.pip";
        } else if (buttonId == R.id.btn_editor_mirrorblur) {
            appToOpen = "com.velsavex.mirrorblur";
        } else if (buttonId == R.id.btn_editor_blurcamera) {
            appToOpen = "com.velsavex.blurcamera";
        } else if (buttonId == R.id.btn_editor_blendercamera) {
            appToOpen = "com.velsavex.blendercamera";
        } else if (buttonId == R.id.btn_editor_squarevideo) {
            appToOpen = "com.velsavex.squarevideo";
        } else if (buttonId == R.id.btn_editor_videocollage) {
            appToOpen = "com.velsavex.videocollage";
        } else if (buttonId == R.id.btn_editor_slideshow) {
            appToOpen = "com.velsavex.photoslideshow";
        } else if (buttonId == R.id.btn_editor_face_camera) {
            appToOpen = "com.velsavex.facecamera";
        } else if (buttonId == R.id.btn_editor_reversevideo) {
            appToOpen = "com.velsavex.reversevideo";
        } else if (buttonId == R.id.btn_editor_compressvideo) {
            appToOpen = "com.velsavex.videocompress";
        } else {
            return;
        }
        openAppWithFile(activity, file, appToOpen);
    }

    public static void openAppWithFile(Activity activity, File file, String appPackage) {
        // With a file, the slideshow package is reached through the "com.videolib" action prefix
        // instead of its own package name; without a file, it is launched directly by package like
        // any other target.
        if (appPackage.equals("com.velsavex.photoslideshow")) {
            if (file != null) {
                try {
                    sendFileToApp(activity, file, "com.videolib");
                } catch (Exception e) {
                    e.printStackTrace();
                    showPromoDialog(activity, appPackage);
                }
            } else {
                launchAppWithFile(activity, null, appPackage);
            }
        } else {
            launchAppWithFile(activity, file, appPackage);
        }
    }

    public static void openAppStore(Activity activity, String appPackage) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    /**
     * Throws when the package is missing so that the caller shows the promo dialog; an installed
     * package without a launcher activity returns quietly with nothing started.
     */
    private static void launchInstalledApp(Context context, String appToOpen) throws Exception {
        boolean isInstalled = AppUtils.isPackageInstalled(appToOpen, context);
        if (isInstalled) {
            Intent photoEditorIntent = context.getPackageManager().getLaunchIntentForPackage(appToOpen);
            if (photoEditorIntent != null) {
                photoEditorIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(photoEditorIntent);
            }
        } else {
            throw new Exception("The app not installed");
        }
    }

    /**
     * Both branches catch every exception from the launch and from the dialog and only log them,
     * so callers never see a failure from this method.
     */
    private static void launchAppWithFile(Activity activity, File file, String appToOpen) {
        if (file != null) {
            try {
                sendFileToApp(activity, file, appToOpen);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    showPromoDialog(activity, appToOpen);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            try {
                launchInstalledApp(activity, appToOpen);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    showPromoDialog(activity, appToOpen);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * Starts the app the same way as launchInstalledApp when it is installed, but opens its store
     * listing instead of throwing when it is missing.
     */
    public static void launchOrInstall(Activity activity, String appToOpen) {
        boolean isInstalled = AppUtils.isPackageInstalled(appToOpen, activity);
        if (isInstalled) {
            Intent photoEditorIntent = activity.getPackageManager()
                    .getLaunchIntentForPackage(appToOpen);
            if (null != photoEditorIntent) {
                photoEditorIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                activity.startActivity(photoEditorIntent);
            }
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + appToOpen)));
            } catch (android.content.ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + appToOpen)));
            }
        }
    }

    private static void sendFileToApp(Activity activity, File file, String appToOpen) {
        // The action is the target package plus ".action.SEND", so the receiving app must declare
        // an intent filter for exactly that action and for the text/plain type.
        Intent in = new Intent(appToOpen + ".action.SEND");
        in.setType("text/plain");

        Bundle b = new Bundle();
        // The absolute file path travels as a plain string nested in a Bundle under
        // "INTENT_BUNDLE" with key "INTENT_FILE", so the receiver must read those same two keys.
        b.putString("INTENT_FILE", file.getAbsolutePath());
        in.putExtra("INTENT_BUNDLE", b);
        activity.startActivity(in);
    }


    private static void showPromoDialog(Activity activity, String packageName) {
        // The ad view is built for the package that could not be opened and becomes the dialog's
        // whole content.
        View dialogView = NativeAdHelper.createAdView(activity, packageName, null);
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setView(dialogView).show();
        // Stretch the dialog to full width with a transparent background
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // copyFrom keeps the window's current attributes, such as gravity and flags, so only
            // the width and height below are overridden.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


}
