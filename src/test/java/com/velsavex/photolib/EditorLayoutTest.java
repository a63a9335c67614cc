/*
 * Runs two editor screens with native graphics, so that text is measured and drawn as on a device,
 * and checks their layout. The first test requires a drawing view to keep its strokes and its size
 * while each tool panel opens. The second requires the OK button to fit inside the window on the
 * blender and collage editors and still save. The Editor helper and its menu, save and field calls
 * come from EditorScreensTest.
 */
package com.velsavex.photolib;

import static com.velsavex.photolib.EditorScreensTest.assertPreview;
import static com.velsavex.photolib.EditorScreensTest.field;
import static com.velsavex.photolib.EditorScreensTest.out;
import static com.velsavex.photolib.EditorScreensTest.photos;
import static com.velsavex.photolib.EditorScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.velsavex.corephoto.editor.part.DrawingPartHelper;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.photolib.EditorScreensTest.Editor;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The editors' screens at the start's 320 dp width, with real text measures and drawing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLayoutTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aDrawingKeepsItsStrokesAndSizeWhileEachToolPanelOpens() throws Exception {
        // A 60 x 80 portrait photo, written as a JPEG at quality 90.
        File portrait = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(portrait)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Editor editor = new Editor(start(FiltersEditorActivity.class, null, portrait.getAbsolutePath()));
        editor.menu(R.string.editor_draw);
        View drawing = editor.activity.findViewById(R.id.drawingView);
        // The view's size right after the draw menu opens is the baseline that every panel must
        // keep.
        int width = drawing.getWidth(), height = drawing.getHeight();
        // A stroke from (20, 20) to (100, 100) passes through (40, 40), so that pixel of the
        // view's bitmap must no longer be 0.
        drawing.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        drawing.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        drawing.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
        assertNotEquals(0, ((Bitmap) field(drawing, "bitmap")).getPixel(40, 40));

        DrawingPartHelper tools = (DrawingPartHelper) field(editor.helper, "partDrawingHelper");
        for (int tool : new int[]{4, 2, 1, 3}) { // palette, size, eraser, stamps
            // Each tool's panel must open with a height above 0, and the drawing must keep both
            // its stroke pixel and its size. The size is compared as one width x height string, so
            // a failure shows both numbers.
            tools.onMenuClick(tool);
            EditorScreensTest.idle();
            assertTrue(editor.activity.findViewById(R.id.operations_ll).getHeight() > 0);
            assertEquals(width + "x" + height, drawing.getWidth() + "x" + drawing.getHeight());
            assertNotEquals(0, ((Bitmap) field(drawing, "bitmap")).getPixel(40, 40));
        }
    }

    @Test
    public void okFitsOnTheTopBarAndSavesInTheBlenderAndTheCollageEditors() throws Exception {
        // The blender guide flag is set before the screens start, as the blender test in
        // EditorScreensTest also does.
        PreferenceStore.getInstance().putBoolean("GUIDE_BlenderEditorHelper1", true);
        Class<?>[] screens = {com.velsavex.photoeditor.BlenderEditorActivity.class, CollageDEditorActivity.class};
        for (Class<?> screen : screens) {
            Editor editor = new Editor(start(screen, out("bar.jpg"), photos(2)));
            View ok = editor.activity.findViewById(R.id.action_done);
            int[] at = new int[2];
            ok.getLocationOnScreen(at);
            assertTrue(ok.getWidth() > 0);
            // The button's on-screen left edge plus its width must not pass the decor view's
            // width, so OK lies fully inside the window.
            assertTrue(at[0] + ok.getWidth() <= editor.activity.getWindow().getDecorView().getWidth());
            assertPreview(editor.save(), out("bar.jpg"));
        }
    }
}
