/*
 * Drives the saved-photo gallery in Robolectric. setUp writes two dated photos and one other image
 * into the app's root folder and empties the native ad pool. poolHoldsAnAd can then plant a pool
 * that always yields a loaded ad. open shows the gallery's grid, and tap sends a real down-up
 * touch so the grid's own click handling, including isEnabled, decides what happens.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.velsavex.corephoto.ads.unified.NativeAdManager;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.PhotoActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** A native ad that has loaded. */
    static class LoadedAd extends NativeAd {
        LoadedAd() {
            super("ad");
        }

        @Override
        public boolean isAdLoaded() {
            // Always reports loaded, so the ad counts as ready.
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
        File root = AppUtils.getInstance().getRootFolder();
        // The file names carry the date, and the second is the newer, so it is expected first in
        // the grid.
        photos = new File[]{TestMediaStore.addPhoto(root, "20240101_100000.jpg", 40, 30),
                TestMediaStore.addPhoto(root, "20240102_100000.jpg", 40, 30)};
        // This image is not expected in the grid, which counts only the two dated photos.
        TestMediaStore.addPhoto(root, "notes.png", 10, 10);
        // Clearing the singleton keeps an ad pool from one test out of the next.
        NativeAdManager.release();
    }

    /** The home's ad pool, holding one loaded ad. */
    private static void poolHoldsAnAd() throws Exception {
        NativeAdManager manager = NativeAdManager.getInstance(Robolectric.buildActivity(Activity.class).get());
        // The pool is private, so reflection swaps in a manager that is always loaded and hands
        // out a new LoadedAd on each request.
        Field pool = NativeAdManager.class.getDeclaredField("nativeAdsManager");
        pool.setAccessible(true);
        pool.set(manager, new NativeAdsManager(RuntimeEnvironment.getApplication(), "ad", 1) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public NativeAd nextNativeAd() {
                return new LoadedAd();
            }
        });
    }

    private static GridView open() {
        // visible() attaches the window so the grid lays out its tiles and getChildAt returns
        // them.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery.findViewById(R.id.photo_gv);
    }

    /** A finger's tap on the tile at position, as the grid sees it. */
    private static void tap(GridView grid, int position) {
        View tile = grid.getChildAt(position);
        // The tap lands on the tile's centre, in the grid's coordinates.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock lets the grid's delayed click processing run before the test checks
        // for a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void galleryListsTheSavedPhotosNewestFirstAndOpensTheViewerOnATap() {
        GridView grid = open();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(photos[1], grid.getAdapter().getItem(0));

        tap(grid, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos[1], next.getSerializableExtra("INTENT_FILE"));
    }

    @Test
    public void tappingTheNativeAdTileOpensNothing() throws Exception {
        poolHoldsAnAd();
        GridView grid = open();
        // Two photos plus one ad tile, which sits at position 1 between them.
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter().isEnabled(1));
        assertTrue(grid.getAdapter().isEnabled(2));
        assertEquals("Sponsored app", ((TextView) grid.getChildAt(1).findViewById(R.id.ad_headline_tv)).getText().toString());

        tap(grid, 1);
        // A disabled position gets no item click, so no viewer starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
