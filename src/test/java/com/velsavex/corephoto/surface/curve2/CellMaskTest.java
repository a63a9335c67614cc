/*
 * Checks rectangular cell masks. Every mask of a level must split the unit square into that many
 * non-overlapping cells that cover its whole area, and no two masks of a level may be alike. cells
 * reads getPathBounds with the border at zero and turns each into corner form; key renders the
 * list as text so layouts can be compared. Other tests check the default camera grid, a one-line
 * layout parsed by SplitMask, tap lookup through findCellAt, dragging a shared line with onDrag on
 * a sized mask, and that drawing a thumbnail keeps the live stroke.
 */
package com.velsavex.corephoto.surface.curve2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item13;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CellMaskTest {

    /** The cells as (left, bottom, right, top) fractions, y up, with no border. */
    private static List<float[]> cells(MaskCellBase mask) {
        // Stroke is zeroed so the bounds are bare cells, since a border would shrink them and they
        // would no longer sum to area 1.
        mask.setStrokeWidth(0);
        List<float[]> out = new ArrayList<>();
        for (int i = 0; i < mask.getLevel(); i++) {
            RectF r = mask.getPathBounds(i);
            // Bounds are read as left, bottom, width, height, and the far corner is left + right,
            // top + bottom. A 0.5 cell at (0.5, 0.5) gives {0.5, 0.5, 1.0, 1.0}.
            out.add(new float[] {r.left, r.top, r.left + r.right, r.top + r.bottom});
        }
        return out;
    }

    private static String key(List<float[]> cells) {
        StringBuilder sb = new StringBuilder();
        for (float[] c : cells) {
            // Three decimals absorb float noise below 0.0005, so equal layouts give equal keys.
            sb.append(String.format("%.3f %.3f %.3f %.3f|", c[0], c[1], c[2], c[3]));
        }
        return sb.toString();
    }

    @Test
    public void everyMaskOfALevelTilesTheSquareWithThatManyCellsAndNoTwoAreAlike() {
        // The default catalog must hold 128 masks, checked by level from 1 to 15.
        assertEquals(128, EffectCatalog.loadDefault().size());
        for (int level = 1; level <= 15; level++) {
            Set<String> seen = new HashSet<>();
            List<ImageSource> items = EffectCatalog.loadLevel(level);
            for (ImageSource item : items) {
                MaskCellBase mask = (MaskCellBase) item;
                String name = item.getClass().getSimpleName();
                assertEquals(name, level, mask.getLevel());
                List<float[]> cells = cells(mask);
                float area = 0;
                for (int i = 0; i < cells.size(); i++) {
                    float[] a = cells.get(i);
                    // Each cell must lie inside the unit square with positive width and height.
                    assertTrue(name, a[0] >= 0 && a[1] >= 0 && a[2] <= 1 && a[3] <= 1 && a[0] < a[2] && a[1] < a[3]);
                    area += (a[2] - a[0]) * (a[3] - a[1]);
                    for (int j = i + 1; j < cells.size(); j++) {
                        float[] b = cells.get(j);
                        float w = Math.min(a[2], b[2]) - Math.max(a[0], b[0]);
                        float h = Math.min(a[3], b[3]) - Math.max(a[1], b[1]);
                        // Two cells overlap only if the shared width and the shared height both
                        // exceed 1e-4. Cells that merely touch give 0 for one of them and pass.
                        assertFalse(name + " cells " + i + "," + j, w > 1e-4 && h > 1e-4);
                    }
                }
                // With no overlaps, a total area of 1 within 1e-3 means the cells cover the whole
                // square.
                assertEquals(name, 1f, area, 1e-3);
                seen.add(key(cells));
            }
            assertEquals("distinct masks of level " + level, items.size(), seen.size());
        }
    }

    @Test
    public void theCameraGridDefaultIsThePlainTwoByTwoGrid() {
        // The camera grid is expected at index 27, so reordering the default catalog breaks this
        // check.
        ImageSource grid = EffectCatalog.loadDefault().get(27);
        assertTrue(grid instanceof CellMaskLevel4Item13);
        // Cells come in order: first column lower then upper, then second column lower then upper,
        // in y-up fractions.
        assertEquals("0.000 0.000 0.500 0.500|0.000 0.500 0.500 1.000|0.500 0.000 1.000 0.500|0.500 0.500 1.000 1.000|",
                key(cells((MaskCellBase) grid)));
    }

    @Test
    public void aOneLineLayoutBuildsTheSameCellsAsTheHandWrittenMask() {
        SplitMask built = new SplitMask("V.2,.5,.8(H.25,.5,.75;H.3,.6;H.35,.65;H.3,.6)");
        // Keys are compared as text, so the parsed layout must match ThirteenCellMask cell for
        // cell and in the same order.
        assertEquals(key(cells(new ThirteenCellMask())), key(cells(built)));
    }

    @Test
    public void aTapFindsTheCellUnderItAndAnEdgeFindsNone() {
        MaskCellBase grid = new CellMaskLevel4Item13();
        // screen y runs down: the top left quarter is the upper cell of the first column
        assertEquals(1, grid.findCellAt(0.25f, 0.25f));
        // (0.25, 0.75) is the lower cell 0 of the first column, and (0.75, 0.75) the lower cell 2
        // of the second.
        assertEquals(0, grid.findCellAt(0.25f, 0.75f));
        assertEquals(2, grid.findCellAt(0.75f, 0.75f));
        // x 0.5 lies on the column line itself, so no cell owns it and -1 is returned.
        assertEquals(-1, grid.findCellAt(0.5f, 0.3f));
    }

    private static GestureDispatcher.DragInfo drag(float dx, float dy) {
        return new GestureDispatcher.DragInfo(dx, dy, dx, dy, 0, 1, 0);
    }

    @Test
    public void draggingASharedLineMovesBothNeighboursAndStopsShortOfTheNext() {
        MaskCellBase grid = new CellMaskLevel4Item13();
        // A 100 x 100 size makes pixel drags fractions of the square, so 20 px is 0.2.
        grid.setSize(100f, 100f);
        // (0.3, 0.3) is inside a cell and far from any line, so it cannot be grabbed.
        assertFalse(grid.containsPoint(0.3f, 0.3f));
        assertFalse("the frame stays put", grid.containsPoint(0f, 0.5f));

        // the column line, y up as the surface passes it
        assertTrue(grid.containsPoint(0.51f, 0.3f));
        // A 20 px drag moves the column line from 0.5 to 0.7, which becomes both cell 1's right
        // edge and cell 3's left edge.
        grid.onDrag(drag(20, 0), 0, 0);
        List<float[]> cells = cells(grid);
        assertEquals(0.7f, cells.get(1)[2], 1e-5);
        assertEquals(0.7f, cells.get(3)[0], 1e-5);
        // A 200 px drag would carry the line past 2.0, but it halts at 0.95, 0.05 short of the
        // right frame.
        grid.onDrag(drag(200, 0), 0, 0);
        assertEquals(0.95f, cells(grid).get(2)[0], 1e-5);

        // the row line of the first column; screen y runs down, so a drag up raises it
        assertTrue(grid.containsPoint(0.25f, 0.49f));
        // -10 px on screen raises the first column's row line by 0.1 in y-up terms, from 0.5 to
        // 0.6. The second column's row is a separate line and stays at 0.5.
        grid.onDrag(drag(0, -10), 0, 0);
        cells = cells(grid);
        assertEquals(0.6f, cells.get(0)[3], 1e-5);
        assertEquals(0.6f, cells.get(1)[1], 1e-5);
        assertEquals(0.5f, cells.get(2)[3], 1e-5);
    }

    @Test
    public void theThumbnailKeepsTheLiveBorder() {
        MaskCellBase grid = new CellMaskLevel4Item13();
        grid.setStrokeWidth(0.03f);
        // Drawing the 40 px thumbnail must not disturb the live bounds, so with stroke 0.03 the
        // first cell's left edge is still inset to 0.03.
        grid.setBitmapSize(40);
        grid.getBitmap();
        assertEquals(0.03f, grid.getPathBounds(0).left, 1e-6);
    }
}
