/*
 * Drives the grid, shape and free collage editors and the blender editor without a real GPU.
 * Editor builds an editor activity from its intent, reads its private helper and GLSurfaceView
 * through EditorScreensTest.field, and calls the renderer callbacks by hand at 600 by 600. Its
 * gl() alternates main-looper idling with runGlEvents so work queued for the GL thread finishes
 * before assertions run. Tests then tap cells, press bottom-menu labels and feed picker or camera
 * results through receiveResult. Cell contents are read back from the surface's live overlays
 * list.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.velsavex.photolib.EditorScreensTest.field;
import static com.velsavex.photolib.EditorScreensTest.findText;
import static com.velsavex.photolib.CollageHomeTest.tap;
import static com.velsavex.photolib.CollageHomeTest.waitUntil;
import static com.velsavex.photolib.EditorScreensTest.idle;
import static com.velsavex.photolib.EditorScreensTest.photos;
import static com.velsavex.photolib.EditorScreensTest.sleep;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.velsavex.corephoto.TestMediaStore;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.blur.AngleBlurOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.renderer.BlenderSurfaceBase;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;
import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.CollageGLSurfaceView;
import com.velsavex.corephoto.surface.curve.ZigzagCurve;
import com.velsavex.corephoto.surface.curve.shape.PathShapeListener;
import com.velsavex.corephoto.surface.curve2.MaskCellBase;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * The three collage editors: opened from the template screen and from the picker, cells filled
 * through the picker, swapped, bordered and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageEditorsTest {

    @Before
    public void grant() {
        // Granted before every test, so editors, the picker and the camera never stop to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Lets the surface's GL thread run what was queued for it (it runs events without a display);
     * if that thread has ended, runs the rest here, as it would.
     */
    @SuppressWarnings("unchecked")
    private static void runGlEvents(GLSurfaceView view) {
        // Reads the platform GLSurfaceView's private thread and event-queue fields by name.
        Thread thread = (Thread) field(view, "mGLThread");
        List<Runnable> queue = (List<Runnable>) field(thread, "mEventQueue");
        // Waits while the GL thread is alive and still has queued events. The 200-pass cap keeps a
        // stalled thread from hanging the test.
        for (int i = 0; i < 200 && thread.isAlive() && !queue.isEmpty(); i++) {
            sleep();
        }
        // An empty queue can still mean an event was just taken and is running, so one more sleep
        // gives it time to finish.
        sleep();
        while (!thread.isAlive() && !queue.isEmpty()) {
            // When the GL thread has died, the leftover events run here in queue order, because
            // remove(0) keeps them first-in first-out.
            queue.remove(0).run();
        }
    }

    /** Presses the menu entry with the given label in the editor's bottom menu. */
    private static void clickMenu(Activity activity, int label) {
        // The item is matched by its visible label under menus_ll. The failure message is the
        // label text, so a missing entry is named.
        View item = findText(activity.findViewById(R.id.menus_ll), activity.getString(label));
        assertNotNull(activity.getString(label), item);
        item.performClick();
        idle();
    }

    /** Taps the middle of a grid cell (cell bounds run from the bottom, the screen from the top). */
    private static void tapCell(Editor editor, int cell) {
        // Bounds come from the surface's layout in unit coordinates and are scaled by 600, the
        // size given to onSurfaceChanged in Editor. y is taken from 1 because the bounds count
        // from the bottom. For example, left 0, right 0.5, top 0, bottom 0.5 give x = 150 and y =
        // 450.
        RectF bounds = ((MaskCellBase) field(editor.surface, "layout")).getPathBounds(cell);
        float x = (bounds.left + bounds.right / 2) * 600;
        float y = (1 - bounds.top - bounds.bottom / 2) * 600;
        // Down and up land at the same point 10 ms apart, so the surface sees a tap rather than a
        // drag. The idle then lets the editor show its cell menu.
        editor.surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.surface.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Opens the grid editor on template 0. Passing null for out leaves INTENT_OUT_PATH absent, so
     * the editor falls back to its own output path.
     */
    private static Intent gridEditor(String[] paths, String out) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageDEditorActivity.class);
        intent.putExtra("INTENT_PATHS", paths);
        intent.putExtra("INTENT_TEMPLATE_INDEX", 0);
        if (out != null) {
            intent.putExtra("INTENT_OUT_PATH", out);
        }
        return intent;
    }

    /** An editor started by its intent, with its GL surface created and sized as the GPU would. */
    static class Editor {
        /**
         * Every editor built here is cast to EditorActivity, so the blender and all three collage
         * editors must extend it.
         */
        final EditorActivity activity;
        final Object helper;
        final GLSurfaceView surface;

        Editor(Intent intent) {
            // The class comes from the intent's component, so this one wrapper serves every editor
            // screen.
            activity = (EditorActivity) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            idle();
            helper = field(activity, "helper");
            surface = (GLSurfaceView) field(helper, "mSurfaceView");
            ((GLSurfaceView.Renderer) surface).onSurfaceCreated(null, null);
            ((GLSurfaceView.Renderer) surface).onSurfaceChanged(null, 600, 600);
            // Flushes what the created and changed callbacks queued, so cells exist before a test
            // reads them.
            gl();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                // Converted to AssertionError so the constructor needs no checked exception.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * Idle on both sides: main-thread posts can queue GL events, and GL events can post back
         * to the main thread.
         */
        void gl() {
            idle();
            runGlEvents(surface);
            idle();
        }

        List<Overlay> cells() {
            // The list is the surface's own, so it reflects later changes. An empty cell has a
            // null path.
            return (List<Overlay>) field(surface, "overlays");
        }
    }

    @Test
    public void templateScreenOpensTheGridEditorWithTheTappedLayoutAndThePickerFillsItsCells() throws Exception {
        // Picks the third layout with three cells; index counts only layouts of that level. The
        // expected template index 2 shows the editor numbers templates within their level.
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        ImageSource tapped = null;
        int index = -1;
        for (ImageSource layout : templates.get2DLayouts()) {
            if (((MaskCellBase) layout).getLevel() == 3 && ++index == 2) {
                tapped = layout;
                break;
            }
        }
        templates.goCollageEditor(tapped);
        Intent intent = shadowOf(templates).getNextStartedActivity();
        assertEquals(CollageDEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("INTENT_TEMPLATE_INDEX", -1));

        // The editor rebuilt from that intent must use the same layout class and start with all
        // three cells empty.
        Editor editor = new Editor(intent);
        MaskCellBase layout = (MaskCellBase) field(editor.surface, "layout");
        assertSame(tapped.getClass(), layout.getClass());
        assertEquals(3, editor.cells().size());
        assertEquals(3, ((CollageGLSurfaceView) editor.surface).getNumOfEmptyOverlays());

        editor.activity.findViewById(R.id.action_add).performClick();
        idle();
        Intent pick = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK", pick.getAction());
        // The add button asks the picker for exactly as many photos as there are empty cells, here
        // 3.
        assertEquals(3, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));

        String[] photos = photos(3);
        // receiveResult hands the picked paths to the editor's onActivityResult, which fills the
        // empty cells in order.
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", photos));
        assertEquals(0, ((CollageGLSurfaceView) editor.surface).getNumOfEmptyOverlays());
        for (int i = 0; i < 3; i++) {
            assertEquals(photos[i], editor.cells().get(i).getPath());
        }
    }

    @Test
    public void templateScreenOpensTheShapeEditorWithTheTappedCurveAndTheFreeEditorForTheZigzag() {
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        ImageSource tapped = null;
        int index = -1;
        // Among shape layouts with two cells, the first is skipped and the second is taken.
        for (ImageSource layout : templates.get3DLayouts()) {
            if (layout instanceof PathShapeListener && ((PathShapeListener) layout).getLevel() == 2 && ++index == 1) {
                tapped = layout;
                break;
            }
        }
        templates.goCollageEditor(tapped);
        Intent intent = shadowOf(templates).getNextStartedActivity();
        assertEquals(CollageSEditorActivity.class.getName(), intent.getComponent().getClassName());
        Editor editor = new Editor(intent);
        assertSame(tapped.getClass(), field(editor.helper, "curCurve").getClass());
        assertEquals(2, editor.cells().size());

        // Entry 0 opens the free editor. Its intent carries as many paths as a ZigzagCurve's
        // level, even with no photos picked.
        templates.goCollageEditor(templates.get3DLayouts().get(0));
        intent = shadowOf(templates).getNextStartedActivity();
        assertEquals(CollageFEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new ZigzagCurve().getLevel(), intent.getStringArrayExtra("INTENT_PATHS").length);
    }

    @Test
    public void pickerInCollageModeOpensEachEditorWithThePickedPhotos() throws Exception {
        // Installs the test media store with one Camera album holding two 120 by 90 photos.
        TestMediaStore.install();
        File album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera");
        for (int i = 0; i < 2; i++) {
            TestMediaStore.addPhoto(album, "p" + i + ".jpg", 120, 90);
        }
        int[] buttons = {R.id.btn_collage_grid, R.id.btn_collage_shape, R.id.btn_collage_free};
        Class<?>[] editors = {CollageDEditorActivity.class, CollageSEditorActivity.class, CollageFEditorActivity.class};
        for (int b = 0; b < 3; b++) {
            MultiPhotoSelectorActivity picker = Robolectric.buildActivity(MultiPhotoSelectorActivity.class,
                    new Intent("ACTION_MULTIPLE_PICK_FOR_COLLAGE")).setup().get();
            RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
            // The grid first shows a single entry, tapped to open it, and then the album's two
            // photos.
            waitUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
            tap(grid, 0);
            waitUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
            tap(grid, 0);
            // Both photos are selected, so each editor must open with two paths in picking order.
            tap(grid, 1);
            picker.findViewById(buttons[b]).performClick();
            // The editor intent is only read once the picker is finishing, after the collage
            // button has started the editor.
            waitUntil(picker::isFinishing);
            Intent intent = shadowOf(picker).getNextStartedActivity();
            assertEquals(editors[b].getName(), intent.getComponent().getClassName());
            String[] paths = intent.getStringArrayExtra("INTENT_PATHS");
            assertEquals(2, paths.length);

            Editor editor = new Editor(intent);
            assertEquals(2, editor.cells().size());
            for (int i = 0; i < 2; i++) {
                assertEquals(paths[i], editor.cells().get(i).getPath());
            }
        }
    }

    @Test
    public void cellMenuReplacesOnePhotoAndSwapsTwoCells() throws Exception {
        // Only two photos go into the grid; the third is the replacement the picker returns.
        String[] photos = photos(3);
        Editor editor = new Editor(gridEditor(new String[]{photos[0], photos[1]}, null));

        // Cell 1 is selected and then changed, which opens a single pick. The result must replace
        // only that cell.
        tapCell(editor, 1);
        clickMenu(editor.activity, R.string.editor_collage_change);
        Intent pick = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("ACTION_PICK", pick.getAction());
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{photos[2]}));
        assertEquals(photos[0], editor.cells().get(0).getPath());
        assertEquals(photos[2], editor.cells().get(1).getPath());

        // Swap works by selecting cell 0, pressing swap, then tapping the other cell, which trades
        // their photos.
        tapCell(editor, 0);
        clickMenu(editor.activity, R.string.editor_collage_swap);
        tapCell(editor, 1);
        assertEquals(photos[2], editor.cells().get(0).getPath());
        assertEquals(photos[0], editor.cells().get(1).getPath());
    }

    @Test
    public void gridBorderSlidersChangeTheLayoutStrokeAndReopenAtTheirValues() throws Exception {
        Editor editor = new Editor(gridEditor(photos(2), null));
        MaskCellBase layout = (MaskCellBase) field(editor.surface, "layout");
        // Cell 1's left edge is recorded before any border change, to measure the shift.
        float left = layout.getPathBounds(1).left;

        clickMenu(editor.activity, R.string.editor_common_border);
        SeekBar width = editor.activity.findViewById(R.id.operation_sb);
        SeekBar radius = editor.activity.findViewById(R.id.operation_sb2);
        // The width slider starts at 20. Moving it to 60, 40 steps, must shift cell 1's left edge
        // by 0.02, and a radius of 50 must give a border radius of 0.05.
        assertEquals(20, width.getProgress(), 1);
        width.setProgress(60);
        radius.setProgress(50);
        assertEquals(left + 0.02f, layout.getPathBounds(1).left, 1e-4f);
        assertEquals(0.05f, ((CollageGLSurfaceView) editor.surface).getBorderRadius(), 1e-6f);

        // Pressing border twice closes and reopens its panel, which must rebuild the sliders at
        // the values left.
        clickMenu(editor.activity, R.string.editor_common_border);
        clickMenu(editor.activity, R.string.editor_common_border);
        assertEquals(60, ((SeekBar) editor.activity.findViewById(R.id.operation_sb)).getProgress(), 1);
        assertEquals(50, ((SeekBar) editor.activity.findViewById(R.id.operation_sb2)).getProgress(), 1);
    }

    @Test
    public void shapeBorderSlidersReopenAtTheValuesTheyWereLeftAt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageSEditorActivity.class);
        intent.putExtra("INTENT_PATHS", photos(2));
        intent.putExtra("INTENT_TEMPLATE_INDEX", 0);
        Editor editor = new Editor(intent);

        clickMenu(editor.activity, R.string.editor_common_border);
        ((SeekBar) editor.activity.findViewById(R.id.operation_sb)).setProgress(80);
        ((SeekBar) editor.activity.findViewById(R.id.operation_sb2)).setProgress(50);
        // Runs the GL work queued by the slider changes before the panel is closed and reopened.
        editor.gl();
        clickMenu(editor.activity, R.string.editor_common_border);
        clickMenu(editor.activity, R.string.editor_common_border);
        assertEquals(80, ((SeekBar) editor.activity.findViewById(R.id.operation_sb)).getProgress(), 1);
        assertEquals(50, ((SeekBar) editor.activity.findViewById(R.id.operation_sb2)).getProgress(), 1);
    }

    @Test
    public void doneSavesTheCollageToTheOutputPathAndOpensThePreview() throws Exception {
        // The output goes in the cache dir. The save only happens when onDrawFrame is called by
        // hand after done, and then the preview opens with that same path.
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage.jpg");
        Editor editor = new Editor(gridEditor(photos(2), out.getAbsolutePath()));

        editor.activity.findViewById(R.id.action_done).performClick();
        idle();
        ((GLSurfaceView.Renderer) editor.surface).onDrawFrame(null);
        idle();
        assertTrue(out.length() > 0);
        Intent preview = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals("com.velsavex.photolib.PhotoPreviewActivity", preview.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), preview.getStringExtra("INTENT_OUT_PATH"));
    }

    @Test
    public void freeEditorAddsPickedPhotosAndTakesAPickedBackground() throws Exception {
        String[] photos = photos(4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageFEditorActivity.class);
        intent.putExtra("INTENT_PATHS", new String[]{photos[0], photos[1]});
        Editor editor = new Editor(intent);

        editor.activity.findViewById(R.id.action_add).performClick();
        idle();
        Intent pick = shadowOf(editor.activity).getNextStartedActivity();
        // The picked photo is appended as a third cell rather than replacing one of the first two.
        assertEquals(13, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{photos[2]}));
        assertEquals(3, editor.cells().size());
        assertEquals(photos[2], editor.cells().get(2).getPath());

        Intent background = new Intent("ACTION_PICK");
        background.setClassName(editor.activity, MultiPhotoSelectorActivity.class.getName());
        // Request code 1005 is what the editor reads as a background pick. The surface is resized
        // again and flushed before the background's inputs are read.
        editor.activity.startActivityForResult(background, 1005);
        shadowOf(editor.activity).receiveResult(background, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{photos[3]}));
        ((GLSurfaceView.Renderer) editor.surface).onSurfaceChanged(null, 600, 600);
        editor.gl();
        ImageSource[] inputs = (ImageSource[]) field(field(editor.surface, "background"), "inputs");
        assertEquals(photos[3], inputs[0].getPaths()[0]);
    }

    @Test
    public void emptyCellTakesAPhotoFromTheCameraThroughTheSplash() throws Exception {
        // A two-element array of nulls gives two empty cells.
        Editor editor = new Editor(gridEditor(new String[2], null));
        tapCell(editor, 1);
        clickMenu(editor.activity, R.string.editor_collage_camera);
        Intent splash = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        // The camera goes through the splash with CollageGCameraActivity and the finish-when-done
        // flag. The returned INTENT_OUT_PATH must fill only the tapped cell.
        assertEquals(CollageGCameraActivity.class, splash.getSerializableExtra("SplashScreen"));
        assertTrue(splash.getBooleanExtra("INTENT_DONE_TO_FINISH", false));

        String shot = photos(1)[0];
        shadowOf(editor.activity).receiveResult(splash, Activity.RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", shot));
        assertNull(editor.cells().get(0).getPath());
        assertEquals(shot, editor.cells().get(1).getPath());
    }

    @Test
    public void settingsButtonOpensTheSettingsOfTheEditorsMode() throws Exception {
        Editor editor = new Editor(gridEditor(photos(2), null));
        editor.activity.findViewById(R.id.action_settings).performClick();
        idle();
        Intent settings = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(EditorAndCameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the mode and type values that the grid editor sends.
        assertEquals(31, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));
        assertEquals(1, settings.getIntExtra("INTENT_SETTINGS_TYPE", 0));
    }

    @Test
    public void gridCameraFillsOneCellPerShotAndSavesTheGridAtTheLast() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera is registered with ShadowCamera so the camera screen has one to open.
        ShadowCamera.addCameraInfo(0, back);
        List<ImageSource> grids = EffectCatalog.loadDefault();
        int twoCells = 0;
        // Finds the first two-cell grid in the default catalog. Its index is stored as the
        // camera's grid id, with timer 0 and show-after-capture on.
        while (((MaskCellBase) grids.get(twoCells)).getLevel() != 2) {
            twoCells++;
        }
        PreferenceStore store = PreferenceStore.initInstance(RuntimeEnvironment.getApplication());
        store.putInt("PREF_COLLAGE_CAMERA_GRID_ID", twoCells);
        store.putInt("PREF_TIMER_ID", 0);
        store.putBoolean("PREF_SHOW_AFTER_CAPTURE", true);
        CollageGCameraActivity camera = Robolectric.buildActivity(CollageGCameraActivity.class).setup().get();
        idle();
        CameraSurfaceView surface = (CameraSurfaceView) ((ViewGroup) camera.findViewById(R.id.preview_rl)).getChildAt(0);
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, 480, 480);
        idle();
        // listFiles returns null when the folder does not exist yet, which counts as zero saved
        // photos.
        File[] saved = AppUtils.getInstance().getRootFolder().listFiles((dir, name) -> name.endsWith(".jpg"));
        int before = saved == null ? 0 : saved.length;

        camera.findViewById(R.id.camera_capture_ib).performClick();
        // With two cells, the first frame after a capture fills a cell without saving. The second
        // frame fills the last cell, writes one jpg and opens the preview.
        surface.onDrawFrame(null);
        idle();
        assertEquals(before, AppUtils.getInstance().getRootFolder().listFiles((dir, name) -> name.endsWith(".jpg")).length);
        surface.onDrawFrame(null);
        idle();
        assertEquals(before + 1, AppUtils.getInstance().getRootFolder().listFiles((dir, name) -> name.endsWith(".jpg")).length);
        assertEquals("com.velsavex.photolib.PhotoPreviewActivity", shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blendedPhotoMenuFlipsThePhotoAndKeepsItsOpacity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlenderEditorActivity.class);
        intent.putExtra("INTENT_PATHS", photos(2));
        Editor editor = new Editor(intent);
        AngleBlurOverlay photo = (AngleBlurOverlay) ((BlenderSurfaceBase) editor.surface).getOverlay(0);
        ((SurfaceListener) editor.helper).onOverlaySelect(photo);
        idle();

        clickMenu(editor.activity, R.string.editor_collage_mirror_h);
        assertEquals(1f, (float) field(photo, "flipH"), 0f);
        clickMenu(editor.activity, R.string.editor_common_opacity);
        ((SeekBar) editor.activity.findViewById(R.id.operation_sb)).setProgress(40);
        // Opacity 40 must give a blur distance of 0.08. Reopening the panel must bring the slider
        // back at 40.
        assertEquals(0.08f, photo.getBlurDistance(), 1e-4f);
        clickMenu(editor.activity, R.string.editor_common_opacity);
        clickMenu(editor.activity, R.string.editor_common_opacity);
        assertEquals(40, ((SeekBar) editor.activity.findViewById(R.id.operation_sb)).getProgress(), 1);
    }
}
