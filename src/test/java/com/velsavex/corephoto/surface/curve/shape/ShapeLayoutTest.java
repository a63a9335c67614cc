/*
 * Renders curve shapes into a 64 px ALPHA_8 bitmap and reads back one byte per pixel: region i
 * shows as i + 1, and 0 means no region. mask sets stroke and size, draws, and optionally redraws
 * the selected region scaled before copying the bytes out. Tests compare these masks across each
 * level, look at the cut border along the middle row, and check that a thumbnail leaves the live
 * path bounds untouched.
 */
package com.velsavex.corephoto.surface.curve.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel2Item1;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeLayoutTest {
    /**
     * Side of the square test bitmap, so every mask is 64 * 64 = 4096 bytes.
     */
    private static final int SIZE = 64;

    /** The hit mask the shape collage reads: one alpha byte per pixel, region i as i + 1. */
    private static byte[] mask(AbstractCurve shape, float stroke, int selected) {
        shape.setStrokeWidth(stroke);
        // Size is set before drawing so the paths are laid out for the 64 px bitmap.
        shape.onSizeChanged(SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        shape.draw(canvas);
        if (selected >= 0) {
            // The selected region is drawn a second time over the plain drawing, with 3 as the
            // last argument.
            shape.drawScaled(canvas, selected, 3);
        }
        // An ALPHA_8 row of 64 px is 64 bytes, so a SIZE * SIZE buffer takes the whole image.
        ByteBuffer buffer = ByteBuffer.allocate(SIZE * SIZE);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    @Test
    public void everyShapeOfALevelShowsThatManyRegionsAndNoTwoAreAlike() {
        // The full catalog must hold 138 shapes; after that, levels 1 to 9 are checked one by one.
        assertEquals(138, EffectCatalog.loadAll().size());
        for (int level = 1; level <= 9; level++) {
            List<ImageSource> items = EffectCatalog.loadAltLevel(level);
            Set<String> seen = new HashSet<>();
            for (ImageSource item : items) {
                AbstractCurve shape = (AbstractCurve) item;
                String name = item.getClass().getSimpleName();
                assertEquals(name, level, shape.getLevel());
                byte[] pixels = mask(shape, 0, -1);
                assertEquals(name, level, shape.getCount());
                Set<Integer> shown = new TreeSet<>();
                for (byte b : pixels) {
                    if (b != 0) {
                        // Java bytes are signed, so & 0xff turns a stored value such as -2 back
                        // into 254.
                        shown.add(b & 0xff);
                    }
                }
                assertEquals(name, level, shown.size());
                // n distinct values whose largest is n means exactly the values 1 to n appear.
                assertEquals(name, level, (int) ((TreeSet<Integer>) shown).last());
                // The whole mask as text identifies a shape, so two shapes drawing identical
                // pixels collapse into one entry and fail the count below.
                seen.add(Arrays.toString(pixels));
            }
            assertEquals("distinct shapes of level " + level, items.size(), seen.size());
        }
    }

    @Test
    public void theBorderIsCutBetweenRegionsAndTheSelectedRegionIsOutlined() {
        byte[] plain = mask(new ShapeLevel2Item1(), 0.05f, -1);
        // Start of the middle row: 32 * 64 = 2048.
        int row = SIZE / 2 * SIZE;
        // With stroke 0.05, x 16 lies in region 1, x 32 on the cut between regions, and x 48 in
        // region 2.
        assertEquals(1, plain[row + SIZE / 4]);
        assertEquals(0, plain[row + SIZE / 2]);
        assertEquals(2, plain[row + 3 * SIZE / 4]);

        byte[] selected = mask(new ShapeLevel2Item1(), 0.05f, 1);
        // With region 1 selected, the last pixel of the row (x 63) reads 10, while x 48 still
        // reads plain 2.
        assertEquals(10, selected[row + SIZE - 1]);
        assertEquals(2, selected[row + 3 * SIZE / 4]);
    }

    @Test
    public void theThumbnailIsDrawnWithoutDisturbingTheLiveLayout() {
        AbstractCurve shape = new ShapeLevel2Item1();
        shape.onSizeChanged(200, 100);
        // The live layout is 200 x 100, and a 30 px thumbnail is then drawn from it.
        shape.setBitmapSize(30);
        Bitmap thumb = shape.getBitmap();
        assertEquals(30, thumb.getWidth());
        // The thumbnail pixel at (7, 15) must be dark, with red below 0x40.
        assertTrue(Color.red(thumb.getPixel(7, 15)) < 0x40);
        // After getBitmap the bounds still fit the 200 x 100 layout. Region 0 ends at x 100,
        // region 1 at y 100, and index 5, past the count, gives empty bounds.
        assertEquals(100f, shape.getPathBounds(0).right, 0.01f);
        assertEquals(100f, shape.getPathBounds(1).bottom, 0.01f);
        assertTrue(shape.getPathBounds(5).isEmpty());
    }
}
