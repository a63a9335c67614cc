/*
 * Tests that the bitmaps in assets which the shaders read as data or masks have the layout the
 * shaders expect. Curve and map textures must map each value to itself, the filter list for a weak
 * GPU must keep each filter's index, mirror overlays must be fully opaque or fully clear with a
 * real opening, the picture-in-picture mask must be clear exactly over the template's blue-2
 * region, and every blur background must have a texture and a thumbnail. All files are loaded
 * through `AppUtils`, which `setUp` initialises for each test's application.
 */
package com.velsavex.corephoto.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.surface.effect.BaseEffect;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.blur.BlurBackgroundSource;
import com.velsavex.corephoto.surface.mirror2.*;
import com.velsavex.corephoto.surface.pip.PipItemImpl;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The asset textures that the shaders read as data have the layout that the shaders sample. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureAssetsTest {

    /** Read at (value, row): rows at y 0, .5 or 1/6, 1/2, 5/6. */
    private static final List<String> CURVES = Arrays.asList("amaroMap", "brannanProcess", "brannanBlowout",
            "brannanContrast", "brannanLuma", "brannanScreen", "brooklynCurves1", "brooklynCurves2", "earlyBirdCurves",
            "earlybirdOverlayMap", "earlybirdBlowout", "earlybirdMap", "toasterCurves", "toasterColorShift", "pixar_curves");
    /** Read at (other value, value): the per-index texture or the distance from the centre, then the channel. */
    private static final List<String> MAPS = Arrays.asList("overlayMap", "vignetteMap", "toasterSoftLight", "toasterOverlayMapWarm");

    /**
     * Fails and names the path when the bitmap cannot be loaded.
     */
    private Bitmap load(String path) {
        Bitmap bitmap = AppUtils.getInstance().loadBitmap(path);
        assertNotNull(path, bitmap);
        return bitmap;
    }

    @Before
    public void setUp() {
        AppUtils.initInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void effectLookupTablesMapEachValueToItself() {
        // Counts each listed texture each time a filter uses it, so a file shared by several
        // filters counts more than once.
        int checked = 0;
        for (ImageSource effect : ItemListBuilder.createFilterItems(false, false)) {
            // Filters with no texture paths are skipped.
            if (effect.getPaths() == null) continue;
            for (String path : effect.getPaths()) {
                Bitmap bitmap = load(path);
                // The name is the file name without its folder and extension, for example
                // `amaroMap` from `.../amaroMap.png`.
                String name = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
                boolean curve = CURVES.contains(name), map = MAPS.contains(name);
                if (!curve && !map) continue;
                // Curves are only required to be 256 wide, so they may have any number of rows,
                // while maps must be 256 by 256.
                assertEquals(path, 256, bitmap.getWidth());
                if (map) assertEquals(path, 256, bitmap.getHeight());
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    for (int x = 0; x < 256; x++) {
                        // A curve is gray x across every row and a map is gray y down every
                        // column, so looking up a value returns that same value.
                        int v = curve ? x : y;
                        assertEquals(path + " at " + x + "," + y, Color.rgb(v, v, v), bitmap.getPixel(x, y));
                    }
                }
                checked++;
            }
        }
        // The total pins every listed name as used, plus 3*2 extra uses; a name that went unused
        // or an unexpected repeat would change it.
        assertEquals(CURVES.size() + MAPS.size() + 3 * 2, checked);
    }

    @Test
    public void aWeakGpuFilterListKeepsEachFiltersThumbnailIndex() throws Exception {
        // On a weak GPU the Amaro variants are left out: every other filter keeps the index (thumbnail) of the full list.
        List<ImageSource> full = ItemListBuilder.createFilterItems(false, false);
        // The second flag picks the weak-GPU list.
        List<ImageSource> low = ItemListBuilder.createFilterItems(false, true);
        // `index` is private in `BaseEffect`, so it is read through reflection.
        Field index = BaseEffect.class.getDeclaredField("index");
        index.setAccessible(true);
        assertEquals(full.size() - 4, low.size());
        for (ImageSource effect : low) {
            // Each filter in the short list is matched to the first filter of the same class in
            // the full list.
            ImageSource same = full.stream().filter(e -> e.getClass() == effect.getClass()).findFirst().get();
            assertEquals(effect.getClass().getSimpleName(), index.getInt(same), index.getInt(effect));
        }
    }

    @Test
    public void mirrorOverlaysOpenTheShapeInAlpha() {
        // The overlay's first path is the shape bitmap that is checked.
        ImageSource[] mirrors = {new Book1Mirror(), new Book2Mirror(), new Book3Mirror(), new Book4Mirror(),
                new Book41Mirror(), new Book42Mirror(), new Book43Mirror(), new Book44Mirror(), new Butterfly1Mirror(),
                new Butterfly2Mirror(), new Circle1Mirror(), new Circle3Mirror(), new FlowerMirror(), new Heart1Mirror(),
                new Heart2Mirror(), new Peach1Mirror(), new Peach2Mirror(), new PieceMirror(), new Piece1Mirror(), new Piece3Mirror()};
        for (ImageSource mirror : mirrors) {
            String path = mirror.getPaths()[0];
            Bitmap bitmap = load(path);
            int w = bitmap.getWidth(), h = bitmap.getHeight(), open = 0;
            // Both corners must be fully opaque.
            assertEquals(path, 255, Color.alpha(bitmap.getPixel(0, 0)));
            assertEquals(path, 255, Color.alpha(bitmap.getPixel(w - 1, h - 1)));
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = Color.alpha(bitmap.getPixel(x, y));
                    // Every pixel must be either fully clear or fully opaque, with no partial
                    // alpha.
                    assertTrue(path, a == 0 || a == 255);
                    if (a == 0) open++;
                }
            }
            // More than a fifth of the pixels must be clear; a 100 by 100 overlay, for example,
            // would need more than 2000 of them.
            assertTrue(path, open > w * h / 5);
        }
    }

    @Test
    public void pipMaskOpensOverTheTemplatesForegroundRegion() {
        // Templates 1 to 17; path 0 is the mask and path 1 is the template.
        for (int i = 1; i <= 17; i++) {
            PipItemImpl item = new PipItemImpl(i);
            Bitmap mask = load(item.getPaths()[0]), template = load(item.getPaths()[1]);
            // The surface scans the template on a 720 grid for blue 2; the stencil pass reads blue 1..level.
            assertEquals(720, template.getWidth());
            // The mask is read at template coordinates, so it must cover the 720 by 720 grid.
            assertEquals(720, template.getHeight());
            int left = 720, top = 720, right = -1, bottom = -1;
            for (int y = 0; y < 720; y++) {
                for (int x = 0; x < 720; x++) {
                    // The low byte of an ARGB int is its blue channel.
                    int blue = template.getPixel(x, y) & 0xff;
                    assertTrue(item.getPaths()[1], blue >= 1 && blue <= item.getLevel());
                    if (blue == 2) {
                        left = Math.min(left, x); right = Math.max(right, x);
                        top = Math.min(top, y); bottom = Math.max(bottom, y);
                    }
                }
            }
            // The blue-2 region must span more than one row and more than one column.
            assertTrue(item.getPaths()[1], right > left && bottom > top);
            String path = item.getPaths()[0];
            assertEquals(path, 0, Color.alpha(mask.getPixel((left + right) / 2, (top + bottom) / 2)));
            assertEquals(path, 0, Color.alpha(mask.getPixel(left, top)));
            assertEquals(path, 0, Color.alpha(mask.getPixel(right, bottom)));
            // The pixels just outside the box are read at left-1, top-1, right+1 and bottom+1, so
            // the region must not touch the template's edge, or `getPixel` throws.
            assertEquals(path, 255, Color.alpha(mask.getPixel(left - 1, top)));
            assertEquals(path, 255, Color.alpha(mask.getPixel(right + 1, bottom)));
            assertEquals(path, 255, Color.alpha(mask.getPixel(left, top - 1)));
            assertEquals(path, 255, Color.alpha(mask.getPixel(right, bottom + 1)));
        }
    }

    @Test
    public void blurBackgroundsHaveTextureAndThumbnail() {
        // Levels 1 to 24 each need both the texture and the thumbnail, and loading either one
        // fails if it is missing.
        for (int level = 1; level <= 24; level++) {
            BlurBackgroundSource source = new BlurBackgroundSource(level);
            load(source.getPaths()[0]);
            load(source.getThumbnailPath());
        }
        load(new BlurBackgroundSource("").getThumbnailPath());
    }
}
