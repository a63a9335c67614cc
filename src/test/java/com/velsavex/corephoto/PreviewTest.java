/*
 * Exercises the preview screen shown on a saved photo: its size label, the share buttons, the rate
 * prompt, the home menu item and the file size formatter. setUp puts a small photo in the folder
 * TestMediaStore treats as shareable, installs one fake package and opens the preview, visible, on
 * that photo. Shares are read back as the next started intent: press unwraps choosers, and shares
 * behind a confirmation dialog go through pressDialogButton first. Tests that change
 * PreferenceStore values put them back in a finally block, since the store is reached through
 * getInstance.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.support.ShareUtils2;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private File photo;
    private Activity preview;

    @Before
    public void setUp() throws Exception {
        // The file is 40 by 30 pixels, which the size label reports, and small enough to show as
        // 0.00 MB.
        photo = TestMediaStore.addPhoto(TestMediaStore.shareableRootFolder(), "20240101_100000.jpg", 40, 30);
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Only this one package is installed, so the btn_instagram share can launch while the
        // btn_facebook share is expected to end in a not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        Intent intent = new Intent().putExtra("INTENT_OUT_PATH", photo.getAbsolutePath());
        preview = Robolectric.buildActivity(com.velsavex.photolib.PhotoPreviewActivity.class, intent).setup().visible().get();
        // Idling the main looper runs work posted during setup, so the info text is filled before
        // the first assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button and returns the share intent it sent, unwrapped from a chooser. */
    private Intent press(int buttonId) {
        preview.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(preview).getNextStartedActivity();
        // A chooser wraps the real share in EXTRA_INTENT; unwrapping it lets chooser and direct
        // shares be checked for package and stream the same way.
        return Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
    }

    private static void pressDialogButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is posted, so the looper is idled before anything reads its
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewSendsEachShareToItsApp() {
        assertEquals("40x30   0.00 MB", ((TextView) preview.findViewById(R.id.photo_info1_tv)).getText().toString());

        assertEquals("com.whatsapp", press(R.id.btn_whatsapp).getPackage());
        assertEquals("com.facebook.orca", press(R.id.btn_messenger).getPackage());
        assertEquals("com.twitter.android", press(R.id.btn_twitter).getPackage());
        Intent others = press(R.id.btn_share);
        // The generic share names no package, so any app may take it.
        assertNull(others.getPackage());
        Uri stream = others.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme shows the photo is handed out as a provider URI rather than a file
        // path.
        assertEquals("content", stream.getScheme());

        preview.findViewById(R.id.btn_instagram).performClick();
        pressDialogButton();
        Intent instagram = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        // The confirmed share must carry the same provider URI as the generic share.
        assertEquals(stream, instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        preview.findViewById(R.id.btn_facebook).performClick();
        pressDialogButton();
        assertEquals("Facebook not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoThatNoProviderServesIsNotSentAndTheScreenIsFreedAgain() throws Exception {
        // The cache folder lies outside the shareable root, so no provider is expected to serve
        // this file.
        File outside = TestMediaStore.addPhoto(RuntimeEnvironment.getApplication().getCacheDir(), "outside.jpg", 40, 30);
        Intent intent = new Intent().putExtra("INTENT_OUT_PATH", outside.getAbsolutePath());
        preview = Robolectric.buildActivity(com.velsavex.photolib.PhotoPreviewActivity.class, intent).setup().visible().get();

        preview.findViewById(R.id.btn_whatsapp).performClick();
        // The test expects the same toast as for a missing app, and busy_pb must be hidden again
        // so the screen is usable after the failure.
        assertEquals("Whatsapp not installed on your device.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.findViewById(R.id.busy_pb).getVisibility());
        preview.findViewById(R.id.btn_instagram).performClick();
        pressDialogButton();
        assertEquals("Instagram not installed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.findViewById(R.id.busy_pb).getVisibility());
        // Neither failed attempt may leave a started intent behind.
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void aFacebookShareOfAJpegIsAPhotoShare() {
        // Calling ShareUtils2 directly with a JPEG MIME type takes the photo path of that share;
        // with its package not installed it must toast and clear busy_pb.
        ShareUtils2.shareToFacebook(preview, photo, "image/jpeg");
        pressDialogButton();
        assertEquals("Facebook not installed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.findViewById(R.id.busy_pb).getVisibility());
    }

    private Activity reopen(int numOfOpened) {
        // The count is stored before the screen is built, so the new screen sees it when it is
        // created; the field preview is replaced, so later presses reach this new screen.
        PreferenceStore.getInstance().putInt("PREF_NUM_OF_OPENED", numOfOpened);
        Intent intent = new Intent().putExtra("INTENT_OUT_PATH", photo.getAbsolutePath());
        preview = Robolectric.buildActivity(com.velsavex.photolib.PhotoPreviewActivity.class, intent).setup().get();
        return preview;
    }

    @Test
    public void theRatePromptShowsAfterMoreThanTenOpensAndNeverAfterRate() {
        PreferenceStore.getInstance().putBoolean("PREF_USER_CLICKED_RATE", false);
        PreferenceStore.getInstance().putInt("PREF_LAST_SHOW_NUM_OF_OPENED", 0);
        try {
            // Traced: 10 opens hide the prompt and 11 show it; after showing at 11, 21 (ten later)
            // hides it and 22 (eleven later) shows it, so it needs more than ten opens since the
            // showing at 11.
            assertEquals(View.GONE, reopen(10).findViewById(R.id.rate_ll).getVisibility());
            assertEquals(View.VISIBLE, reopen(11).findViewById(R.id.rate_ll).getVisibility());
            preview.findViewById(R.id.btn_cancel).performClick();
            assertEquals(View.GONE, preview.findViewById(R.id.rate_ll).getVisibility());
            assertEquals(View.GONE, reopen(21).findViewById(R.id.rate_ll).getVisibility());

            assertEquals(View.VISIBLE, reopen(22).findViewById(R.id.rate_ll).getVisibility());
            Intent rate = press(R.id.btn_rate);
            // The rate button must start an intent whose data is the store page URI below.
            assertEquals(Uri.parse("market://details?id=com.velsavex.photoeditor"), rate.getData());
            assertEquals(View.GONE, preview.findViewById(R.id.rate_ll).getVisibility());
            // After rate, the prompt stays hidden at 40, eighteen opens past 22, a gap that would
            // otherwise show it.
            assertEquals(View.GONE, reopen(40).findViewById(R.id.rate_ll).getVisibility());
        } finally {
            // The store keeps values between tests, so counts and the rate flag go back to their
            // starting values even when an assertion fails.
            PreferenceStore.getInstance().putInt("PREF_NUM_OF_OPENED", 0);
            PreferenceStore.getInstance().putInt("PREF_LAST_SHOW_NUM_OF_OPENED", 0);
            PreferenceStore.getInstance().putBoolean("PREF_USER_CLICKED_RATE", false);
        }
    }

    @Test
    public void homeClosesTheEditorChain() {
        shadowOf(preview).clickMenuItem(R.id.menu_home);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // A default of false means a result with no INTENT_DONE_TO_FINISH extra fails this check.
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void fileSizesReadInMegabytesWithTwoDecimals() {
        // 1024*1024 + 50*1024 = 1,099,776 bytes, which is 1.0488 units of 1,048,576 bytes, shown
        // rounded to 1.05.
        assertEquals("1.05 MB", AppUtils.formatFileSize(1024 * 1024 + 50 * 1024));
        // 1,572,864 bytes is exactly 1.5, padded to two decimals as 1.50.
        assertEquals("1.50 MB", AppUtils.formatFileSize(1024 * 1024 * 3 / 2));
    }
}
