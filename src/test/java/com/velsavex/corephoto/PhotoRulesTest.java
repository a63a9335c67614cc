/*
 * Covers three image helpers. CollageProcessor.process is shown to copy a large, rotated photo
 * into the cache at a reduced, upright size. An ImageWorker subclass blocks its decode on a latch
 * so that two display calls to one view overlap; the view must end with the later key, and the
 * cache must then serve a repeated key. A one-row bitmap shows how adjustBitmap's blur averages
 * pixels.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.velsavex.corephoto.loader.ImageCacheConfig;
import com.velsavex.corephoto.loader.ImageWorker;
import com.velsavex.corephoto.support.BitmapUtils;
import com.velsavex.corephoto.view.photoselector.CollageProcessor;
import com.velsavex.corephoto.view.photoselector.model.ImageModel;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {

    @Test
    public void workingCopyIsScaledToAboutTheScreenAndTurnedUpright() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = TestMediaStore.addPhoto(activity.getFilesDir(), "big.jpg", 1600, 1200);
        ImageModel model = new ImageModel();
        model.path = photo.getAbsolutePath();
        // 90 degrees means the stored pixels must be turned to show the photo upright.
        model.orientation = 90;

        CollageProcessor.process(model, activity, 400, 300, 1, null);

        // The model now points at a working copy in the cache, not at the original.
        assertTrue(model.path.startsWith(activity.getCacheDir().getPath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(model.path, bounds);
        assertEquals(300, bounds.outWidth);
        // 1600x1200 is shrunk to 400x300 and then turned a quarter, so the copy is 300 wide and
        // 400 tall.
        assertEquals(400, bounds.outHeight);
    }

    /** Decodes each key to a bitmap as wide as the key, when released. */
    static class Worker extends ImageWorker {
        /**
         * Holds every decode until the test releases it, so both display calls are queued first.
         */
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Counts down once per finished decode; two are expected.
         */
        final CountDownLatch decoded = new CountDownLatch(2);

        Worker(Activity activity) {
            super(activity, 10);
        }

        @Override
        protected Bitmap processBitmap(Object data) {
            try {
                release.await();
            } catch (InterruptedException e) {
                return null;
            }
            // The key string is parsed as the width, so the shown bitmap's width tells which key
            // won.
            Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt((String) data), 1, Bitmap.Config.ARGB_8888);
            decoded.countDown();
            return bitmap;
        }
    }

    private static int width(ImageView view) {
        Bitmap bitmap = view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
        // -1 marks an empty view.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Test
    public void aRecycledViewShowsOnlyItsNewestPhoto() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Worker worker = new Worker(activity);
        worker.addImageCache(activity.getSupportFragmentManager(), new ImageCacheConfig(activity, "test"));
        ImageView view = new ImageView(activity);

        worker.display("3", "3", view);
        worker.display("5", "5", view);
        worker.release.countDown();
        // both loads finish on their own threads, and each posts its bitmap to the main thread
        assertTrue(worker.decoded.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first load's result must not overwrite the newer one on the reused view.
        assertEquals(5, width(view));

        ImageView other = new ImageView(activity);
        worker.display("3", "3", other);
        // Key "3" is now cached, so it shows at once without a looper pass.
        assertEquals(3, width(other));
    }

    @Test
    public void blurAveragesNeighboursInPlace() {
        Bitmap bitmap = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(new int[]{0xFF000000, 0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF}, 0, 4, 0, 0, 4, 1);

        BitmapUtils.adjustBitmap(bitmap, 1, true);

        assertEquals(0xFF000000, bitmap.getPixel(0, 0));
        // Radius 1 averages each pixel with its neighbours: (0 + 0 + 255) / 3 = 85 = 0x55 at x 1
        // and (0 + 255 + 255) / 3 = 170 = 0xAA at x 2.
        assertEquals(0xFF555555, bitmap.getPixel(1, 0));
        assertEquals(0xFFAAAAAA, bitmap.getPixel(2, 0));
        assertNotEquals(0xFFFFFFFF, bitmap.getPixel(2, 0));
    }
}
