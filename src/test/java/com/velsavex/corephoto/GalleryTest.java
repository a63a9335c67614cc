package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.photolib.view.adapter.GalleryAdapter;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * photolib.GalleryActivity's own overrides; that screen names the collage picker, which comes
     * into the build with the collage editors.
     */
    public static class Gallery extends PhotoGalleryActivity {
        static NativeAd ad;

        @Override
        protected BaseAdapter getBaseAdapter() {
            return new GalleryAdapter(this, filesWithAd);
        }

        @Override
        protected Class<?> getActivityClass(int mode) {
            return mode == MODE_PHOTO ? PhotoViewerActivity.class : MultiPhotoSelectorActivity2.class;
        }

        @Override
        protected void onGridSizeFixed(int width) {
            ((GalleryAdapter) gridAdapter).setItemSize(width);
            photoGv.setAdapter(gridAdapter);
        }

        @Override
        protected void populateFiles() {
            super.populateFiles();
            if (ad != null) {
                filesWithAd.add(1, ad);
            }
        }
    }

    /** A native ad that has loaded. */
    static class LoadedAd extends NativeAd {
        LoadedAd() {
            super("ad");
        }

        @Override
        public boolean isAdLoaded() {
            return true;
        }

        @Override
        public String getAdHeadline() {
            return "Sponsored app";
        }
    }

    private File[] photos;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File root = AppUtils.getInstance().getRootFolder2();
        photos = new File[]{TestMediaStore.addPhoto(root, "20240101_100000.jpg", 40, 30),
                TestMediaStore.addPhoto(root, "20240102_100000.jpg", 40, 30)};
        TestMediaStore.addPhoto(root, "notes.png", 10, 10);
        Gallery.ad = null;
    }

    private static GridView open() {
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery.findViewById(R.id.photo_gv);
    }

    /** A finger's tap on the tile at position, as the grid sees it. */
    private static void tap(GridView grid, int position) {
        View tile = grid.getChildAt(position);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void galleryListsTheSavedPhotosNewestFirstAndOpensTheViewerOnATap() {
        GridView grid = open();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(photos[1], grid.getAdapter().getItem(0));

        tap(grid, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos[1], next.getSerializableExtra("INTENT_FILE"));
    }

    @Test
    public void tappingTheNativeAdTileOpensNothing() {
        Gallery.ad = new LoadedAd();
        GridView grid = open();
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter().isEnabled(1));
        assertTrue(grid.getAdapter().isEnabled(2));
        assertEquals("Sponsored app", ((TextView) grid.getChildAt(1).findViewById(R.id.ad_headline_tv)).getText().toString());

        tap(grid, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
