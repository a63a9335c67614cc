/*
 * Drives the photo crop screen under Robolectric with native graphics, so bitmaps hold real pixels
 * that the assertions can read back. Each test writes a two-colour PNG with writePhoto and passes
 * its path as INTENT_IN_PATH. It then presses the screen's controls through onBtnClick and
 * onRatioClick in the order a user would, and decodes the saved file. With INTENT_OUT_PATH set, a
 * successful done is expected to finish the screen with RESULT_OK. Without it, CropWithPreview
 * routes the opened screen to Preview, so the started intent can be inspected.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

    /** The preview screen a crop without INTENT_OUT_PATH opens. */
    public static class Preview extends Activity {
    }

    /**
     * Every mode passed to getActivity maps to Preview, so the intent started after a save names a
     * class this test defines and can check by name.
     */
    public static class CropWithPreview extends PhotoCropActivity {
        @Override
        protected Class<?> getActivity(int mode) {
            return Preview.class;
        }
    }

    /** 400x200: left half red, right half blue. */
    private static String writePhoto() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        // After the whole canvas is filled blue, clipping to the left 200 columns limits the red
        // fill to that half, so the photo is left red and right blue.
        c.clipRect(0, 0, 200, 200);
        c.drawColor(Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG keeps the input colours exact; only the saved crop is later checked with colour
            // margins.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void squareCropOfTheRotatedPhotoIsWrittenToTheOutputPath() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), ".crop.jpg");
        Intent intent = new Intent().putExtra("INTENT_IN_PATH", writePhoto()).putExtra("INTENT_OUT_PATH", out.getAbsolutePath());
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();

        // Rotate comes before the ratio, so the 1:1 square is taken from the turned 200x400 image,
        // not from the 400x200 input.
        crop.onBtnClick(crop.findViewById(R.id.action_rotate));
        crop.onRatioClick(crop.findViewById(R.id.r1_1_iv));
        crop.onBtnClick(crop.findViewById(R.id.action_done));

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(out.getAbsolutePath());
        // turned a quarter right the photo is 200x400, red above blue; the square is its middle
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
        // The square spans rows 100 to 300 of the turned image, so its row 50 is image row 150
        // (red half) and its row 150 is image row 250 (blue half); the 200 and 60 bounds leave
        // room for lossy saving.
        assertTrue(Color.red(result.getPixel(100, 50)) > 200 && Color.blue(result.getPixel(100, 50)) < 60);
        assertTrue(Color.blue(result.getPixel(100, 150)) > 200 && Color.red(result.getPixel(100, 150)) < 60);
    }

    @Test
    public void afterAFailedSaveTheNextDoneStillCropsThePhoto() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "later");
        File out = new File(folder, "crop.jpg");
        Intent intent = new Intent().putExtra("INTENT_IN_PATH", writePhoto()).putExtra("INTENT_OUT_PATH", out.getAbsolutePath());
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();

        crop.onBtnClick(crop.findViewById(R.id.action_done));
        // The folder "later" does not exist yet, so the first save can't write its file and the
        // screen must stay open.
        assertTrue(!crop.isFinishing());
        folder.mkdirs();
        crop.onBtnClick(crop.findViewById(R.id.action_done));
        assertTrue(crop.isFinishing());
        // With the folder made, the very same press must succeed; 400 is the input width, as no
        // ratio was picked in this test.
        assertEquals(400, BitmapFactory.decodeFile(out.getAbsolutePath()).getWidth());
    }

    @Test
    public void withoutOutputPathEachDoneSavesAndOpensThePreview() throws Exception {
        Intent intent = new Intent().putExtra("INTENT_IN_PATH", writePhoto());
        PhotoCropActivity crop = Robolectric.buildActivity(CropWithPreview.class, intent).setup().get();
        crop.onRatioClick(crop.findViewById(R.id.r16_9_iv));

        // Two passes check that a done after a save still saves and starts the preview again.
        for (int pass = 0; pass < 2; pass++) {
            crop.onBtnClick(crop.findViewById(R.id.action_done));
            Intent preview = shadowOf(crop).getNextStartedActivity();
            assertNotNull("pass " + pass, preview);
            assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
            Bitmap saved = BitmapFactory.decodeFile(preview.getStringExtra("INTENT_OUT_PATH"));
            // 16:9 at the full 200 height is 200*16/9 = 355.6 wide, expected as 356, which fits
            // inside the 400 width.
            assertEquals(356, saved.getWidth());
            assertEquals(200, saved.getHeight());
        }
        // Without an output path the crop screen stays open after each done.
        assertTrue(!crop.isFinishing());
    }
}
