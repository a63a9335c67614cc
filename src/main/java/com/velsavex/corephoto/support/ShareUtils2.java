/*
 * Shares a media file to specific apps or to a generic chooser, passing FileProvider content URIs
 * built by getShareUri. Any share path that starts an intent shows the activity's busy layer
 * before starting and hides it only when starting fails. Instagram and Facebook go through
 * showInstagramDialog. That dialog lets the user edit a caption, copies the caption to the
 * clipboard and dispatches by caller code, 1 for Instagram and 2 for Facebook. Facebook uses the
 * SDK ShareDialog and falls back to the generic chooser on any exception. Twitter, WhatsApp,
 * Messenger and the generic path send ACTION_SEND with the file stream and the tag caption.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BusyLayerListener;

import java.io.File;

public class ShareUtils2 {

    public static Uri getShareUri(Activity activity, File file) {
        PackageInfo pkgInfo = AppUtils.getPackageInfo(activity);
        String fileSuffix = AppUtils.getProviderSuffix(activity, file.getPath());
        // The authority is the package name plus a suffix chosen from the file path; it must match
        // a provider declared in the manifest, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, pkgInfo.packageName + fileSuffix, file);
    }


    public static void shareToInstagram(final Activity activity, final File file, final String type) {
        final String INSTAGRAM = "com.instagram.android";
        // The installed check comes first, so a missing app gets a toast and never sees the
        // caption dialog.
        if (AppUtils.isPackageInstalled(INSTAGRAM, activity)) {
            showInstagramDialog(activity, file, type, 1);
        } else {
            AppUtils.showToast(activity, "Instagram not installed.");
        }
    }

    private static void showInstagramDialog(final Activity activity, final File file, final String type, int caller) {
        String title = activity.getString(R.string.title_get_more_likes);
        final String caption = activity.getString(R.string.instagram_tag);
        // The field is prefilled with the tag string so the user can edit it or accept it as it
        // is.
        final EditText input = new EditText(activity);
        input.setText(caption);
        new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(activity.getString(R.string.copy_and_share), (dialog, which) -> {
                    // Uses the edited text when present and otherwise the original caption.
                    if (input.getText() != null) {
                        copyCaptionAndShare(activity, file, input.getText().toString(), type, caller);
                    } else {
                        copyCaptionAndShare(activity, file, caption, type, caller);
                    }
                })
                .setOnCancelListener(dialog -> {

                })
                .show();
    }

    /**
     * The caption is copied to the clipboard before the share starts, so the user can paste it in
     * the target app; a caller code other than 1 or 2 only copies.
     */
    private static void copyCaptionAndShare(Activity activity, File file, String caption, String type, int caller) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(caption, caption);
        clipboard.setPrimaryClip(clip);
        switch (caller) {
            case 1: { //1 - Instagram
                sendToInstagram(activity, file, type, caption);
            }
            break;
            case 2: {//2 - Facebook
                shareViaFacebookSdk(activity, file, type, caption);
            }
            break;
        }
    }

    private static void sendToInstagram(Activity activity, File file, String type, String text) {
        final String INSTAGRAM = "com.instagram.android";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        // The caption is also sent as EXTRA_TEXT, alongside the clipboard copy.
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(INSTAGRAM);

        // Every share method casts the activity to BusyLayerListener, so an activity that does not
        // implement it causes a ClassCastException. The busy layer is hidden here only when the
        // URI lookup or the start fails; after a successful start the activity must hide it.
        BusyLayerListener busyLayerListener = (BusyLayerListener) activity;

        busyLayerListener.showBusyLayer();
        try {
            intent.putExtra(Intent.EXTRA_STREAM, getShareUri(activity, file));
            activity.startActivity(intent);
        } catch (final Exception e) {
            e.printStackTrace();
            busyLayerListener.hideBusyLayer();
            // Every failure, including a URI error, shows the same not-installed toast.
            AppUtils.showToast(activity, "Instagram not installed.");
        }
    }


    public static void shareToFacebook(final Activity activity, final File file, final String type) {
        showInstagramDialog(activity, file, type, 2);
    }


    private static void shareViaFacebookSdk(final Activity activity, final File file, final String type, final String caption) {
        try {
            // The URI is resolved before the busy layer is shown, so a URI failure jumps to the
            // generic chooser, which shows the layer itself.
            final Uri imageShareUri = getShareUri(activity, file);

            final BusyLayerListener busyLayerListener = (BusyLayerListener) activity;
            busyLayerListener.showBusyLayer();

            ShareContent shareContent = null;
            // Matches on the type's prefix, so "image/*" and "image/jpeg" both share a photo.
            if (type.startsWith("image/")) {
                SharePhoto photo = new SharePhoto.Builder().setImageUrl(imageShareUri).build();
                shareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
                // canShow is false when the SDK has no way to present a photo share, and then the
                // busy layer is hidden here.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    ShareDialog.show(activity, shareContent);
                } else {
                    busyLayerListener.hideBusyLayer();
                    AppUtils.showToast(activity, "Facebook not installed.");
                }
            } else if (type.startsWith("video/")) {
                ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(imageShareUri).build();
                // Video shares carry the tag string as their content title.
                shareContent = new ShareVideoContent.Builder().setVideo(shareVideo).setContentTitle(activity.getString(R.string.instagram_tag)).build();
                if (ShareDialog.canShow(ShareVideoContent.class)) {
                    ShareDialog.show(activity, shareContent);
                } else {
                    busyLayerListener.hideBusyLayer();
                    AppUtils.showToast(activity, "Facebook not installed.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareGenericChooser(activity, file, type);
        }

    }


    public static void shareToTwitter(final Activity activity, final File file, final String type) {
        BusyLayerListener busyLayerListener = (BusyLayerListener) activity;
        busyLayerListener.showBusyLayer();
        // Stays true until startActivity returns, so the busy layer is hidden only when the URI
        // lookup or the start fails.
        boolean canceled = true;
        try {
            Uri imageShareUri = getShareUri(activity, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, imageShareUri);
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
            // Targeting the Twitter package makes startActivity throw ActivityNotFoundException
            // when that app is missing.
            intent.setPackage("com.twitter.android");
            activity.startActivity(intent);
            canceled = false;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(activity, "Twitter not installed.");
        }
        if (canceled) {
            busyLayerListener.hideBusyLayer();
        }
    }


    public static void shareToWhatsapp(Activity activity, File file, String type) {
        shareToApp(activity, file, type, "com.whatsapp", "Whatsapp");
    }

    public static void shareToMessenger(Activity activity, File file, String type) {
        shareToApp(activity, file, type, "com.facebook.orca", "Messenger");
    }

    private static void shareToApp(Activity activity, File file, String type, String appPackage, String appName) {
        // Shared by the WhatsApp and Messenger entry points; appName only feeds the failure toast.
        BusyLayerListener busyLayerListener = (BusyLayerListener) activity;
        busyLayerListener.showBusyLayer();
        try {
            Uri imageShareUri = getShareUri(activity, file);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, imageShareUri);
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
            intent.setPackage(appPackage);
            activity.startActivity(Intent.createChooser(intent, "Share Photo"));
        } catch (Exception e) {
            e.printStackTrace();
            busyLayerListener.hideBusyLayer();
            AppUtils.showToast(activity, appName + " not installed on your device.");
        }
    }

    public static void shareGeneric(Activity activity, File file, String type) {
        shareGenericChooser(activity, file, type);
    }


    /**
     * Also serves as the fallback for Facebook SDK failures; errors are reported to Crashlytics
     * before the busy layer is hidden.
     */
    public static void shareGenericChooser(final Activity activity, final File file, final String type) {
        BusyLayerListener busyLayerListener = (BusyLayerListener) activity;
        busyLayerListener.showBusyLayer();
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, getShareUri(activity, file));
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
            activity.startActivity(Intent.createChooser(intent, "Share Photo"));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            busyLayerListener.hideBusyLayer();
            AppUtils.showToast(activity, "Error to share the photo.");
        }
    }
}
