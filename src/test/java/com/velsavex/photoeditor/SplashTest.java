/*
 * Tests the splash screen that the launcher opens and its camera path, which forwards to the
 * destination named in the intent. cameraIntent builds that camera-path intent with CameraScreen
 * as the destination class and a finish-when-done flag. waitForSplash advances the main looper so
 * the splash's delayed step runs. The camera tests differ only in whether permissions are granted
 * before the build or answered afterwards through onRequestPermissionsResult.
 */
package com.velsavex.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.SplashActivity;
import com.velsavex.photolib.SplashScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Where the splash's camera path is asked to go. */
    public static class CameraScreen extends Activity {
    }

    private static void waitForSplash() {
        // idleFor runs every post that falls due within the 100 ms, which covers the splash's
        // delayed step in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent cameraIntent() {
        Intent intent = new Intent("com.velsavex.photoeditor.action.CAMERA");
        // SplashActivity reads the destination from INTENT_DEST_CLASS. The finish flag is checked
        // later on the forwarded intent to show that extras pass through unchanged.
        intent.putExtra(SplashActivity.INTENT_DEST_CLASS, CameraScreen.class);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        return intent;
    }

    @Test
    public void launcherIntentStartsTheApplicationAndShowsTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be the photolib SplashScreen, not a class in this
        // package.
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();

        assertTrue(splash.getApplication() instanceof CorePhotoApplication);
        // The screen width helper only returns a positive value once an activity exists to
        // measure.
        assertTrue(CorePhotoApplication.getScreenWidth(splash) > 0);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void cameraPathForwardsTheIntentWhenPermissionsAreGranted() {
        // Granted before the build, so the splash's permission check passes and it forwards
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashScreen.class, cameraIntent()).setup().get();
        waitForSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CameraScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("com.velsavex.photoeditor.action.CAMERA", next.getAction());
        assertTrue(next.getBooleanExtra("INTENT_DONE_TO_FINISH", false));
        // Masking isolates FORWARD_RESULT from any other flags. The flag passes the destination's
        // result back to whoever started the splash, which is why the splash itself finishes.
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cameraPathAsksForPermissionsAndGoesOnOnceGranted() {
        // No permissions are granted here, so instead of forwarding, the splash starts the system
        // permission request.
        Activity splash = Robolectric.buildActivity(SplashScreen.class, cameraIntent()).setup().get();
        waitForSplash();

        ShadowActivity shadow = shadowOf(splash);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // The request uses code 100 and lists storage before camera; the array is compared in that
        // order.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                request.requestedPermissions);

        // The grant is recorded in the shadow too, in case the splash checks again. The result
        // array {0, 0} is PERMISSION_GRANTED for both entries.
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        waitForSplash();
        assertEquals(CameraScreen.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
