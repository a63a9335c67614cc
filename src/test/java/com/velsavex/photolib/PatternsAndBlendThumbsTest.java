/*
 * Robolectric tests that drive editor screens and the blender camera through helpers from
 * EditorScreensTest, then check which asset image feeds the surface's background filter or fills
 * each camera cell. The background test clicks menu children by numeric id, samples a palette
 * pixel and compares it with the filter colour, then picks a pattern preset. The random test sets
 * one random-ops preference per editor mode and clears them all in finally. The camera test
 * registers a fake back camera before it builds the activity.
 */
package com.velsavex.photolib;

import static com.velsavex.photolib.EditorScreensTest.field;
import static com.velsavex.photolib.EditorScreensTest.gl;
import static com.velsavex.photolib.EditorScreensTest.idle;
import static com.velsavex.photolib.EditorScreensTest.inputs;
import static com.velsavex.photolib.EditorScreensTest.photos;
import static com.velsavex.photolib.EditorScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.filter.ColorOverlayFilter;
import com.velsavex.corephoto.surface.media.texture.plain.FileTextureSource;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;
import com.velsavex.photoeditor.SquareEditorActivity;
import com.velsavex.photolib.EditorScreensTest.Editor;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The art read from the assets: the Background menu's palette and pattern packs, the blender camera's cells. */
@RunWith(RobolectricTestRunner.class)
public class PatternsAndBlendThumbsTest {

    /**
     * Reuses the permission setup of EditorScreensTest, on a throwaway instance, before every
     * test.
     */
    @Before
    public void grant() {
        new EditorScreensTest().grant();
    }

    @Test
    public void backgroundMenuPutsThePaletteColourAndAPatternOnTheSurface() throws Exception {
        Editor editor = new Editor(start(SquareEditorActivity.class, null, photos(1)));
        editor.menu(R.string.editor_common_bg);
        ViewGroup menu = editor.activity.findViewById(R.id.menus_ll);
        // the texture list, the colour palette, then the pattern packs b to n
        assertEquals(15, ((ViewGroup) menu.findViewById(0).getParent()).getChildCount());

        // The menu children are found by ids 0, 1 and 2 in the order above, so id 1 opens the
        // palette and id 2 the first pattern pack, b.
        menu.findViewById(1).performClick();
        idle();
        View palette = editor.activity.findViewById(R.id.operation_iv);
        long now = SystemClock.uptimeMillis();
        // The touch lands at the palette view's horizontal centre, 5 px from the top; the expected
        // colour is read from the drawable at pixel (24, 10), which the test takes to be the same
        // spot.
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, palette.getWidth() / 2f, 5, 0));
        int colour = BitmapFactory.decodeResource(editor.activity.getResources(), R.drawable.color_palette).getPixel(24, 10);
        ColorOverlayFilter background = (ColorOverlayFilter) field(editor.surface, "background");
        // Only RGB is compared because alpha is masked off; for example, 0xff336699 & 0xffffff
        // gives 0x336699.
        assertEquals(colour & 0xffffff, background.getColor() & 0xffffff);

        menu.findViewById(2).performClick();
        idle();
        // Pack b shows 6 presets.
        assertEquals(6, editor.shown().size());
        editor.preset(2);
        // The condition holds once the background filter's first input is the very object shown as
        // preset 2, checked by identity, not by equality.
        gl(editor.surface, () -> inputs(background).length > 0 && inputs(background)[0] == editor.shown().get(2));
        // Preset index 2 of pack b maps to file 02.png.
        assertEquals("thumbs/patterns/b/02.png", inputs(background)[0].getPaths()[0]);
    }

    @Test
    public void randomPutsABackgroundPatternOnTheCollageAndSquareEditors() throws Exception {
        String[] photos = photos(2);
        Class<?>[] editors = {CollageDEditorActivity.class, CollageSEditorActivity.class, CollageFEditorActivity.class,
                SquareEditorActivity.class};
        // Each mode pairs with the editor at the same index, giving keys such as
        // PREF_SETTINGS_RANDOM_OPS31 for CollageDEditorActivity and PREF_SETTINGS_RANDOM_OPS101
        // for SquareEditorActivity.
        int[] modes = {31, 32, 33, 101};
        try {
            for (int e = 0; e < 4; e++) {
                // Limits this mode's random ops to the single value "11" before the editor starts.
                PreferenceStore.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS" + modes[e], Collections.singleton("11"));
                Editor editor = new Editor(start(editors[e], null, photos).putExtra("INTENT_TEMPLATE_INDEX", 0));
                Object helper = field(editor.helper, "partBgHelper");
                // A random pick need not be a file pattern, so Random is pressed up to 40 times
                // until curPattern is a FileTextureSource; if that never happens, the checks below
                // fail.
                for (int i = 0; i < 40 && !(field(helper, "curPattern") instanceof FileTextureSource); i++) {
                    editor.menu(R.string.editor_common_random);
                }
                Object pattern = field(helper, "curPattern");
                Object background = field(editor.surface, "background");
                gl(editor.surface, () -> inputs(background).length > 0 && inputs(background)[0] == pattern);
                // The path must be one letter from b to n and two digits, for example
                // thumbs/patterns/k/07.png.
                assertTrue(inputs(background)[0].getPaths()[0].matches("thumbs/patterns/[b-n]/\\d\\d\\.png"));
            }
        } finally {
            // All four keys are reset to null even when an assertion fails mid-loop, so later
            // tests never see the restricted op set.
            for (int mode : modes) {
                PreferenceStore.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, null);
            }
        }
    }

    @Test
    public void everyBlenderCameraCellShowsItsThumbnail() throws Exception {
        // A back-facing camera is registered at id 0 and stored as the chosen camera id, so the
        // activity finds a camera matching that id when it is set up.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        PreferenceStore.initInstance(RuntimeEnvironment.getApplication()).setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        BlenderCameraActivity camera = Robolectric.buildActivity(BlenderCameraActivity.class).setup().get();
        idle();
        CameraSurfaceView surface = (CameraSurfaceView) ((ViewGroup) camera.findViewById(R.id.preview_rl)).getChildAt(0);
        // The surface callbacks are called by hand, with null GL objects and a 480 by 480 size,
        // before the cell button is pressed.
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, 480, 480);
        idle();
        camera.findViewById(R.id.camera_r1_btn).performClick();
        idle();
        GridView grid = camera.findViewById(R.id.ops_gv);
        // Each cell is built fresh with a null convertView; a drawable that is not a
        // BitmapDrawable would throw ClassCastException instead of failing the assertion.
        assertEquals(18, grid.getAdapter().getCount());
        for (int i = 0; i < 18; i++) {
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            assertNotNull("cell " + i, ((BitmapDrawable) cell.getDrawable()).getBitmap());
        }
    }
}
