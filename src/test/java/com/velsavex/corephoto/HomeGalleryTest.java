/*
 * Tests the sibling-app home gallery, whose Next button prepares the picked photos and hands their
 * paths to goEditor. Home overrides goEditor only to record the paths, so a test waits for them to
 * appear. Both tests load a TestMediaStore and pick photos from the first album's grid into the
 * header_selected_ll strip. They then delete some through the strip's delete icons, press Next and
 * check that only the kept photos arrive.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.corephoto.view.photoselector.model.ImageModel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeGalleryTest {

    /** A home gallery of a sibling app: Next hands it the prepared paths. */
    public static class Home extends com.velsavex.photolib.HomeGalleryActivity {
        /**
         * Stays null until Next has finished preparing the photos.
         */
        String[] paths;

        @Override
        protected void goEditor(String[] paths) {
            this.paths = paths;
        }
    }

    @Test
    public void picksGoToTheHeaderStripAndNextHandsOnThePreparedPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.install();
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        TestMediaStore.addPhoto(new File(root, "Camera"), "c0.jpg", 800, 600);
        TestMediaStore.addPhoto(new File(root, "Camera"), "c1.jpg", 600, 800);
        TestMediaStore.addPhoto(new File(root, "Trips"), "t0.jpg", 640, 480);

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // the first album opens at once
        assertEquals("Camera", ((TextView) home.findViewById(R.id.header_album_tv)).getText().toString());
        RecyclerView grid = home.findViewById(R.id.photo_grid_rv);
        // Both photos must be listed and the second tile bound before it can be clicked.
        PickerTest.waitUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewGroup strip = home.findViewById(R.id.header_selected_ll);
        // Each picked photo adds one thumbnail to the header strip.
        assertEquals(2, strip.getChildCount());

        // Deleting the first thumbnail unpicks the photo at grid position 0, leaving only the
        // second.
        strip.getChildAt(0).findViewById(R.id.item_selector_delete_iv).performClick();
        home.onBtnClick(home.findViewById(R.id.next_fab));
        PickerTest.waitUntil(() -> home.paths != null);
        // Idling lets the remaining main-thread work settle before the grid tile is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The kept photo is identified by the tag at grid position 1, not by file name, since the
        // gallery decides the grid's order.
        ImageModel kept = (ImageModel) grid.findViewHolderForAdapterPosition(1).itemView.getTag();
        assertArrayEquals(new String[]{kept.path}, home.paths);
    }

    @Test
    public void twoQuickHeaderDeletesRemoveTheTappedPhotos() throws Exception {
        // The user picks three photos and deletes the first two thumbnails quickly: only the third is handed on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.install();
        File camera = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera");
        for (int i = 0; i < 3; i++) {
            // Three same-sized photos go into one album.
            TestMediaStore.addPhoto(camera, "c" + i + ".jpg", 800, 600);
        }
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.photo_grid_rv);
        PickerTest.waitUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(2) != null);
        for (int i = 0; i < 3; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Recorded before the deletes, since only this photo is expected at the end.
        ImageModel third = (ImageModel) grid.findViewHolderForAdapterPosition(2).itemView.getTag();
        ViewGroup strip = home.findViewById(R.id.header_selected_ll);

        strip.getChildAt(0).findViewById(R.id.item_selector_delete_iv).performClick();
        // After the first delete the strip has shifted, so child 1 is now the second of the
        // original three; the two deletes leave the third.
        strip.getChildAt(1).findViewById(R.id.item_selector_delete_iv).performClick();
        home.onBtnClick(home.findViewById(R.id.next_fab));
        PickerTest.waitUntil(() -> home.paths != null);
        assertArrayEquals(new String[]{third.path}, home.paths);
    }
}
