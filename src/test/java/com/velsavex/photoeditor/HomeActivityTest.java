/*
 * Exercises the home screen's buttons and menu and the photo it can receive from a companion app.
 * Each test starts from the HomeActivity built in grantAndOpenHome, with camera and storage
 * permission already granted. It triggers a button through onBtnClick or a menu item through
 * onMenuItemClick, then inspects the intent Robolectric recorded as started. Buttons are found by
 * their view tags, which are strings such as "102", not by ids. The companion-app tests build
 * their own HomeActivity from a SEND intent whose bundle carries a file path.
 */
package com.velsavex.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.photolib.SplashScreen;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Rebuilt before every test, so no state carries over from one test to the next.
     */
    private HomeActivity home;

    @Before
    public void grantAndOpenHome() {
        // Permissions are granted before the activity is built so that its setup already sees them
        // as granted.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    }

    /**
     * Calls onBtnClick with the found view directly instead of performing a click. The result is
     * the next recorded start, or null if the button started nothing. If no view has the tag,
     * onBtnClick receives null.
     */
    private Intent tap(Object tag) {
        View button = findByTag(home.getWindow().getDecorView(), tag);
        home.onBtnClick(button);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match in
     * child order. The tag argument must be non-null; views without a tag simply do not match.
     */
    private static View findByTag(View view, Object tag) {
        if (tag.equals(view.getTag())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = findByTag(((ViewGroup) view).getChildAt(i), tag);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void theLauncherReachesTheHomeWhichCountsTheOpens() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The splash is built with the real launcher intent. The looper is then advanced 100 ms so
        // that the splash's delayed start of HomeActivity is recorded.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Read after the @Before home has already counted its own open, so only the HomeActivity
        // built from the splash's intent should add one.
        int opened = PreferenceStore.getInstance().getInt("PREF_NUM_OF_OPENED", 0);
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        assertEquals(opened + 1, PreferenceStore.getInstance().getInt("PREF_NUM_OF_OPENED", 0));
        // Checks the home built in @Before, not the one just built from the splash's intent.
        assertNotNull(home.findViewById(R.id.btn_recommend));
    }

    @Test
    public void editorsOpenAfterAPickCamerasThroughTheSplashOtherScreensDirectly() {
        // Editor buttons go through the photo picker with ACTION_PICK and name the editor to open
        // next as a Class extra; the next cases use the same pattern.
        Intent shape = tap("102");
        assertEquals(com.velsavex.photolib.MultiPhotoSelectorActivity.class.getName(), shape.getComponent().getClassName());
        assertEquals("ACTION_PICK", shape.getAction());
        assertEquals(com.velsavex.photolib.ShapeEditorActivity.class, shape.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));

        assertEquals(MirrorEditorActivity.class, tap("101").getSerializableExtra("ACTION_FORWARD_ACTIVITY"));

        // The camera button goes through SplashScreen instead of straight to the camera, passing
        // the camera class under the "SplashScreen" key.
        Intent camera = tap("202");
        assertEquals(SplashScreen.class.getName(), camera.getComponent().getClassName());
        assertEquals(com.velsavex.photolib.BlenderCameraActivity.class, camera.getSerializableExtra("SplashScreen"));

        // This button opens its screen directly; the collage button asks the picker for its
        // collage-pick action.
        assertEquals(com.velsavex.photolib.GiftActivity.class.getName(), tap("305").getComponent().getClassName());
        Intent collage = tap("301");
        assertEquals("ACTION_MULTIPLE_PICK_FOR_COLLAGE", collage.getAction());
    }

    @Test
    public void theBlenderButtonPicksOneToFourPhotosForThisAppsBlender() {
        Intent pick = tap("105");
        assertEquals("ACTION_MULTIPLE_PICK", pick.getAction());
        // The picker is capped at 4 photos and forwards them to this app's BlenderEditorActivity.
        assertEquals(4, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        assertEquals(BlenderEditorActivity.class, pick.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));
    }

    @Test
    public void aCompanionAppMenuItemShowsItsPromoWhenTheAppIsMissing() {
        // RoboMenu lets onCreateOptionsMenu inflate the items with no real toolbar. The companion
        // app is not installed in Robolectric's package manager, so the item click must show an
        // AlertDialog instead of launching it.
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onMenuItemClick(menu.findItem(R.id.btn_editor_mirror));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** What a companion app sends: its photo's path in the bundle. */
    private static Intent companionSend() {
        // The action and the two keys are what HomeActivity reads on start. The path is only
        // forwarded to the editor, never opened, so no file has to exist.
        Intent send = new Intent("com.velsavex.photoeditor.action.SEND");
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_FILE", "/sdcard/p.jpg");
        return send.putExtra("INTENT_BUNDLE", bundle);
    }

    @Test
    public void aPhotoSentByACompanionAppOpensTheEditor() {
        HomeActivity received = Robolectric.buildActivity(HomeActivity.class, companionSend()).setup().get();
        Intent editor = shadowOf(received).getNextStartedActivity();
        // The editor's component class name is compared with a string resource, so that resource
        // must hold a full class name.
        assertEquals(home.getString(R.string.activity_photo_editor), editor.getComponent().getClassName());
        assertEquals("/sdcard/p.jpg", editor.getStringArrayExtra("INTENT_PATHS")[0]);
    }

    @Test
    public void rotatingTheHomeAfterACompanionAppSentAPhotoDoesNotReopenTheEditor() {
        // A companion app sends a photo, the editor opens once; rotating the home must not open it again.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, companionSend()).setup();
        // The first read consumes the editor start. After recreate the new instance's start list
        // must be empty, so a restored home does not act on the incoming intent a second time.
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void followUsInstagramOpensTheAccountInTheAppOrElseOnItsWebPage() {
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onMenuItemClick(menu.findItem(R.id.btn_home_social_network));
        // The social-network item opens a dialog with one list row per network. Row 1 is built
        // through the adapter, and its button is found inside the row.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View instagram = list.getAdapter().getView(1, null, list).findViewById(R.id.btn_home_social_network);

        // With no web page resolvable yet, the click must target the app's package with the in-app
        // profile URI.
        instagram.performClick();
        Intent app = shadowOf(home).getNextStartedActivity();
        assertEquals("com.instagram.android", app.getPackage());
        assertEquals(Uri.parse("http://instagram.com/_u/photoeditor"), app.getData());

        // A browser is registered for the web-page intent, and checkActivities(true) makes
        // startActivity throw for intents nothing resolves. The package-bound intent then fails,
        // and the click must fall back to the page, whose data is compared.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/photoeditor"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(page, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        instagram.performClick();
        assertEquals(page.getData(), shadowOf(home).getNextStartedActivity().getData());
    }
}
