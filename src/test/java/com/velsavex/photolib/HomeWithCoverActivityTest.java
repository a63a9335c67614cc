/*
 * Robolectric tests of the home screen's cover with camera and storage permissions granted. The
 * cover pager shows one page per entry of coverPackageNames, and the edit button chains a pick
 * from MultiPhotoSelectorActivity into CoverEditorActivity. Each test clicks the button, reads the
 * pick intent from the shadow, feeds back a one-path result with receiveResult, and then reads the
 * next started-for-result intent. The order of these calls matters: the editor intent only exists
 * after the pick result has been delivered.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeWithCoverActivityTest {

    @Test
    public void theCoverEditButtonPicksAPhotoAndEditsItIntoTheCover() {
        // The permissions are granted before the activity is built, so any check made during setup
        // already sees them.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeWithCoverActivity home = Robolectric.buildActivity(HomeWithCoverActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = home.findViewById(R.id.cover_vp);
        assertEquals(View.VISIBLE, home.findViewById(R.id.cover_fl).getVisibility());
        assertEquals(home.getResources().getStringArray(R.array.coverPackageNames).length, pager.getAdapter().getCount());

        home.findViewById(R.id.cover_edit_ib).performClick();
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("ACTION_PICK", pick.intent.getAction());

        // The reply imitates the selector: an INTENT_PATHS array holding one path, delivered to
        // the activity with RESULT_OK for the pick intent just started.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[] {"/sdcard/p.jpg"}));
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CoverEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/sdcard/p.jpg", edit.getStringArrayExtra("INTENT_PATHS")[0]);
        // The editor is told to write into a hidden .cover.jpg in the app's files dir, not back
        // over the picked photo.
        assertEquals(new File(home.getFilesDir(), ".cover.jpg").getAbsolutePath(), edit.getStringExtra("INTENT_OUT_PATH"));
        // Only a positive ratio is required; the exact value is not pinned here.
        assertTrue(edit.getFloatExtra("INTENT_EDITOR_RATIO", 0) > 0);
    }

    @Test
    public void aCoverPickedAfterTheHomeIsRecreatedStillOpensTheCoverEditor() {
        // The user rotates the home, then picks a cover photo: the cover editor must open, not crash.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeWithCoverActivity> controller =
                Robolectric.buildActivity(HomeWithCoverActivity.class, new Intent()).setup();
        // recreate() tears the activity down and builds a new instance, as on rotation; every
        // later click and result goes to that new instance, not the one setup() returned.
        HomeWithCoverActivity home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.cover_edit_ib).performClick();
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The result reaches the rebuilt instance, so the pick-to-edit chain is checked against
        // state restored after recreation.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[] {"/sdcard/p.jpg"}));
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CoverEditorActivity.class.getName(), edit.getComponent().getClassName());
    }
}
