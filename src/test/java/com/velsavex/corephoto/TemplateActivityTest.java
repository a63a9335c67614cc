/*
 * Checks the template screen that lists grid and classic collage layouts in paged grids and starts
 * an editor when a layout is tapped. Screen overrides getActivityClass so each mode maps to a
 * distinct empty activity, which lets the started intent show which mode a tap chose. The test
 * reads the layout counts and page counts, then taps known positions and checks the editor class,
 * the empty path array sized to the layout, the template index and the output path.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {
    public static class GridEditor extends Activity {
    }

    public static class ShapeEditor extends Activity {
    }

    public static class FreeEditor extends Activity {
    }

    /** Names an editor for each mode, as photolib's TemplateActivity does with the collage editors. */
    public static class Screen extends TemplateActivity {
        @Override
        protected Class<?> getActivityClass(int mode) {
            // MODE_COLLAGE_D maps to GridEditor and MODE_COLLAGE_S to ShapeEditor; every other
            // mode, including the free collage, maps to FreeEditor.
            return mode == MODE_COLLAGE_D ? GridEditor.class : mode == MODE_COLLAGE_S ? ShapeEditor.class : FreeEditor.class;
        }
    }

    private Screen screen;

    @Before
    public void openTheTemplateScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted before the activity is built so it is already held
        // when the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(Screen.class, new Intent(app, Screen.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tap(int pagerId, int position) {
        ViewPager pager = screen.findViewById(pagerId);
        GridView grid = pager.findViewById(R.id.ops_gv);
        // findViewById returns the first ops_gv in the pager, so only positions on the first page
        // can be tapped; the null view and id equal to the position are enough for
        // performItemClick.
        grid.performItemClick(null, position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void bothListsShowAndATapAsksForTheEditorOfThatLayout() {
        int perPage = screen.getCountPerPage();
        // Positions 9 and 11 are tapped on the first page, so a page must hold more than twelve
        // items.
        assertTrue(perPage > 12);
        assertEquals(128, screen.get2DLayouts().size());
        assertEquals(139, screen.get3DLayouts().size());
        // Page count is the ceiling of layouts over perPage; with 15 per page, 128 layouts give
        // (128 + 14) / 15 = 9 pages.
        assertEquals((128 + perPage - 1) / perPage, ((ViewPager) screen.findViewById(R.id.layout_grid_vp)).getAdapter().getCount());
        assertEquals((139 + perPage - 1) / perPage, ((ViewPager) screen.findViewById(R.id.layout_classic_vp)).getAdapter().getCount());

        // grid position 9: after one mask of level 1 and six of level 2, the third of level 3
        Intent editor = tap(R.id.layout_grid_vp, 9);
        assertEquals(GridEditor.class.getName(), editor.getComponent().getClassName());
        // The path array is as long as the layout's photo count, three here, with every entry null
        // until photos are chosen.
        assertArrayEquals(new String[3], editor.getStringArrayExtra("INTENT_PATHS"));
        assertEquals(2, editor.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        // The editor also receives the output file path, which must end in .jpg.
        assertTrue(editor.getStringExtra("INTENT_OUT_PATH").endsWith(".jpg"));

        // classic position 11: after the free collage and eight shapes of level 1, the third of level 2
        editor = tap(R.id.layout_classic_vp, 11);
        assertEquals(ShapeEditor.class.getName(), editor.getComponent().getClassName());
        assertArrayEquals(new String[2], editor.getStringArrayExtra("INTENT_PATHS"));
        assertEquals(2, editor.getIntExtra("INTENT_TEMPLATE_INDEX", -1));

        editor = tap(R.id.layout_classic_vp, 0);
        assertEquals(FreeEditor.class.getName(), editor.getComponent().getClassName());
        // The free collage at position 0 goes to the other-mode editor with index 0.
        assertEquals(0, editor.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
    }
}
