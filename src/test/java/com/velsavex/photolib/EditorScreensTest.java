/*
 * Tests each single-photo editor by starting it with the intent extras its callers send:
 * INTENT_PATHS and, when given, INTENT_OUT_PATH. Each test then checks the surface type, the
 * effect that a menu or preset places on it, and the preview that saving starts. Editor builds the
 * activity, finds the helper and its GLSurfaceView by reflection, and calls the renderer callbacks
 * at 600 x 600. menu, preset and press drive the UI, gl drains the surface's GL event queue, and
 * save draws the capture frame and returns the next started intent. Work moves between the GL
 * thread and the main looper, so tests poll with gl or idle after each step, and the other editor
 * tests import these helpers.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.ComposeActivity;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.TiltEditor;
import com.velsavex.corephoto.part.shape.ShapeHelper;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.Blender2EditorSurface;
import com.velsavex.corephoto.surface.Blender3EditorSurface;
import com.velsavex.corephoto.surface.Blender4EditorSurface;
import com.velsavex.corephoto.surface.BlurOverlaySurface;
import com.velsavex.corephoto.surface.CascadeEditorSurface;
import com.velsavex.corephoto.surface.EffectSurface;
import com.velsavex.corephoto.surface.PlainOverlayGLSurface;
import com.velsavex.corephoto.surface.ShapeEditorSurface;
import com.velsavex.corephoto.surface.SingleOverlayGLSurface;
import com.velsavex.corephoto.surface.SplitEditorSurface;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.blur.BlurBackgroundSource;
import com.velsavex.corephoto.surface.mirror.LrMirrorShader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The single-photo editors, each started by the intent its callers send: the surface of its mode,
 * a menu or preset tap that reaches the surface, and the save that opens the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorScreensTest {

    @Before
    public void grant() {
        // Grants camera and storage permissions before each test; EditorMenusTest calls this same
        // method.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * getDeclaredField sees only one class's own fields, so the search climbs the superclass
     * chain. It returns the first match, which is the one in the most derived class, and
     * setAccessible opens private fields. A missing name fails as an AssertionError naming the
     * field, and so does a field that still cannot be read.
     */
    static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static void idle() {
        // Advances the main looper's clock by 500 ms and runs every task due by then, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Writes count 80 x 60 JPEGs named in0.jpg, in1.jpg and so on into the cache directory and
     * returns their absolute paths. A later call reuses the same names and overwrites the files.
     */
    static String[] photos(int count) throws Exception {
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            // Each index moves the fill colour by a fixed step, so the photos differ from one
            // another.
            bitmap.eraseColor(0xFF336699 + i * 0x201008);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths[i] = file.getAbsolutePath();
        }
        return paths;
    }

    /** An editor started by its intent, its GL surface created and sized as the GPU would. */
    static class Editor {
        /**
         * The started editor, its helper object and the helper's GL surface, all fixed at
         * construction.
         */
        final EditorActivity activity;
        final Object helper;
        final GLSurfaceView surface;

        Editor(Class<? extends EditorActivity> screen, String... paths) {
            this(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("INTENT_PATHS", paths));
        }

        /**
         * The activity class comes from the intent's component name, so one constructor serves any
         * editor. setup takes the activity through create, start and resume until it is visible.
         */
        @SuppressWarnings("unchecked")
        Editor(Intent intent) {
            try {
                activity = Robolectric.buildActivity((Class<? extends EditorActivity>) Class.forName(
                        intent.getComponent().getClassName()), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Runs what onCreate posted before the helper and the surface are read.
            idle();
            helper = field(activity, "helper");
            // The surface object is both the view and the renderer. Its created and changed
            // callbacks are called right away with a null GL object and a 600 x 600 size.
            surface = (GLSurfaceView) field(helper, "mSurfaceView");
            ((GLSurfaceView.Renderer) surface).onSurfaceCreated(null, null);
            ((GLSurfaceView.Renderer) surface).onSurfaceChanged(null, 600, 600);
            idle();
        }

        /** Presses the bottom-menu entry with this label. */
        void menu(String label) {
            // Searches only inside menus_ll for an exact label match; a missing label fails with
            // the label itself as the message.
            View item = findText(activity.findViewById(R.id.menus_ll), label);
            assertNotNull(label, item);
            item.performClick();
            idle();
        }

        void menu(int label) {
            menu(activity.getString(label));
        }

        /** Taps an entry of the grid the last menu opened. */
        void preset(int position) {
            GridView grid = activity.findViewById(R.id.ops_gv);
            // The grid item is clicked with a null view and the position as its id, and idle then
            // runs what the listener posted.
            grid.performItemClick(null, position, position);
            idle();
        }

        List<?> shown() {
            // The entries that the helper's last menu put on screen, in grid order.
            return (List<?>) field(helper, "curOps");
        }

        /**
         * Presses a button as a user would: not within 300 ms of the last click (those are dropped)
         * and once the GL thread's last task has hidden the busy layer, which blocks clicks.
         */
        void press(int id) {
            try {
                Thread.sleep(310);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Runs gl first so the GL thread's queued work is done. Then up to 100 rounds of 20 ms
            // plus idle wait for busy_pb to leave VISIBLE before the click.
            gl(surface);
            for (int i = 0; i < 100 && activity.findViewById(R.id.busy_pb).getVisibility() == View.VISIBLE; i++) {
                sleep();
                idle();
            }
            activity.findViewById(id).performClick();
        }

        /** Done: the surface draws the capture frame and the file is saved. */
        Intent save() {
            // Done is pressed with press's spacing, and then onDrawFrame draws the frame that the
            // save captures.
            press(R.id.action_done);
            idle();
            ((GLSurfaceView.Renderer) surface).onDrawFrame(null);
            idle();
            // Normally the preview intent; null when the editor finishes with a result instead, as
            // the tilt editor does.
            return shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Depth-first search returning the first TextView whose text equals the label, or null if none
     * does. contentEquals compares characters, so styled text matches too.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void assertPreview(Intent preview, String out) {
        // A save must start PhotoPreviewActivity with the out path it was given, and that file
        // must have content.
        assertEquals("com.velsavex.photolib.PhotoPreviewActivity", preview.getComponent().getClassName());
        assertEquals(out, preview.getStringExtra("INTENT_OUT_PATH"));
        assertTrue(new File(out).length() > 0);
    }

    /** Lets the surface's GL thread run what was queued for it, or runs the rest here if it ended. */
    @SuppressWarnings("unchecked")
    static void gl(GLSurfaceView view) {
        // mGLThread and mEventQueue are GLSurfaceView's private render thread and its queue of
        // posted runnables.
        Thread thread = (Thread) field(view, "mGLThread");
        List<Runnable> queue = (List<Runnable>) field(thread, "mEventQueue");
        // While the thread is alive, this waits up to 200 x 20 ms = 4 s for it to empty the queue.
        // It then waits 20 ms more for the task that was taken last.
        for (int i = 0; i < 200 && thread.isAlive() && !queue.isEmpty(); i++) {
            sleep();
        }
        sleep();
        // If the thread has ended, the remaining tasks run here on the test thread, oldest first,
        // so their effects still happen.
        while (!thread.isAlive() && !queue.isEmpty()) {
            queue.remove(0).run();
        }
        idle();
    }

    /** Runs the GL thread's tasks until the check holds (the last task may still be running). */
    static void gl(GLSurfaceView view, BooleanSupplier done) {
        // Up to 50 rounds of gl, each of which also runs the main looper, until the check holds.
        // It never asserts, so callers check again afterwards.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            gl(view);
        }
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The overlay's or effect's inputs array, the image sources it draws from.
     */
    static ImageSource[] inputs(Object overlay) {
        return (ImageSource[]) field(overlay, "inputs");
    }

    static String out(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getAbsolutePath();
    }

    /**
     * INTENT_OUT_PATH is added only when out is non-null, so tests that pass null send no out path
     * at all.
     */
    static Intent start(Class<?> screen, String out, String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("INTENT_PATHS", paths);
        return out == null ? intent : intent.putExtra("INTENT_OUT_PATH", out);
    }

    @Test
    public void shapeEditorPutsTheTappedShapeOfAPackOnTheSurfaceAndSavesToThePreview() throws Exception {
        Editor editor = new Editor(start(ShapeEditorActivity.class, out("shape.jpg"), photos(1)));
        assertTrue(editor.surface instanceof ShapeEditorSurface);

        editor.menu(R.string.editor_shape_name);
        editor.menu(R.string.editor_shape_flower);
        // The flower pack lists 21 shapes, and tapping position 3 must make that very entry the
        // surface's overlayOperation.
        assertEquals(21, editor.shown().size());
        editor.preset(3);
        assertSame(editor.shown().get(3), field(editor.surface, "overlayOperation"));
        // Inside the shape the split pass samples the photo layer's texture, on a unit of its own.
        ((GLSurfaceView.Renderer) editor.surface).onDrawFrame(null);
        // After one drawn frame, currentOverlay is the split pass, and its patternTexture and
        // textureUnit are compared.
        Object split = field(editor.surface, "currentOverlay");
        assertEquals(((EditableOverlay) field(editor.surface, "shapeEffect")).getSourceTexture(), field(split, "patternTexture"));
        assertEquals(7, field(split, "textureUnit"));
        assertPreview(editor.save(), out("shape.jpg"));
    }

    @Test
    public void squareEditorShowsItsPhotoInCascadesOverItsOwnBlur() throws Exception {
        String[] photos = photos(2);
        Editor editor = new Editor(start(com.velsavex.photoeditor.SquareEditorActivity.class, out("square.jpg"), photos[0]));
        // The background's inputs are filled on the GL thread, so they are polled for.
        gl(editor.surface, () -> inputs(field(editor.surface, "background")).length > 0);
        ImageSource background = inputs(field(editor.surface, "background"))[0];
        assertTrue(background instanceof BlurBackgroundSource);
        assertEquals(photos[0], background.getPaths()[0]);

        editor.menu(R.string.editor_common_cascade);
        ((SeekBar) editor.activity.findViewById(R.id.operation_sb)).setProgress(50);
        // Setting the cascade slider to 50 must give 6 cascades at once, without waiting for a GL
        // round.
        assertEquals(6, ((CascadeEditorSurface) editor.surface).getCascadeCount());

        Intent pick = new Intent("ACTION_PICK");
        editor.activity.startActivityForResult(pick, 1002);
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{photos[1]}));
        // A photo picked under code 1002 must become the new source of the blurred background.
        gl(editor.surface, () -> photos[1].equals(inputs(field(editor.surface, "background"))[0].getPaths()[0]));
        assertEquals(photos[1], inputs(field(editor.surface, "background"))[0].getPaths()[0]);
        // Takes the pick intent off the started-activity queue, so that save returns the preview
        // and not the picker.
        shadowOf(editor.activity).getNextStartedActivity();
        assertPreview(editor.save(), out("square.jpg"));
    }

    @Test
    public void pipEditorReplacesItsForegroundAndBackgroundPhotosFromThePicker() throws Exception {
        String[] photos = photos(4);
        Editor editor = new Editor(start(PipEditorActivity.class, out("pip.jpg"), photos[0], photos[1]));
        // textOverlay holds the first path, photos[0], as the background, and stickerOverlay holds
        // the second, photos[1], as the foreground.
        Overlay background = (Overlay) field(editor.surface, "textOverlay");
        Overlay foreground = (Overlay) field(editor.surface, "stickerOverlay");
        assertEquals(photos[0], background.getPath());
        assertEquals(photos[1], foreground.getPath());

        editor.menu(R.string.editor_pip);
        // There are 17 templates, and tapping position 4 must make that entry the helper's
        // curTemplate.
        assertEquals(17, editor.shown().size());
        editor.preset(4);
        assertSame(editor.shown().get(4), field(editor.helper, "curTemplate"));

        Intent pick = new Intent("ACTION_PICK");
        // The request code decides which layer a pick replaces: GALLERY_FG_PIC_REQUEST replaces
        // the foreground and GALLERY_BG_PIC_REQUEST the background, each leaving the other layer
        // as it was.
        editor.activity.startActivityForResult(pick, ComposeActivity.GALLERY_FG_PIC_REQUEST);
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{photos[2]}));
        assertEquals(photos[2], foreground.getPath());
        assertEquals(photos[0], background.getPath());
        editor.activity.startActivityForResult(pick, ComposeActivity.GALLERY_BG_PIC_REQUEST);
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{photos[3]}));
        assertEquals(photos[3], background.getPath());
        assertEquals(photos[2], foreground.getPath());
        // Both pick intents are taken off the queue before save, which then returns the preview.
        shadowOf(editor.activity).getNextStartedActivity();
        shadowOf(editor.activity).getNextStartedActivity();
        assertPreview(editor.save(), out("pip.jpg"));
    }

    @Test
    public void blenderEditorBlendsTwoToFourPhotosWithASeamButtonPerPair() throws Exception {
        PreferenceStore.getInstance().putBoolean("GUIDE_BlenderEditorHelper1", true);
        Class<?>[] surfaces = {Blender2EditorSurface.class, Blender3EditorSurface.class, Blender4EditorSurface.class};
        int[] seams = {R.id.blender_adjust0, R.id.blender_adjust1, R.id.blender_adjust2};
        // One run per photo count: 2, 3 and 4 photos give the Blender2, Blender3 and Blender4
        // surfaces, with one overlay per photo.
        for (int count = 2; count <= 4; count++) {
            Editor editor = new Editor(start(com.velsavex.photoeditor.BlenderEditorActivity.class, null, photos(count)));
            assertSame(surfaces[count - 2], editor.surface.getClass());
            assertEquals(count, ((List<?>) field(editor.surface, "overlays")).size());
            for (int seam = 0; seam < 3; seam++) {
                // There is a seam button for each adjacent pair, count - 1 in all. With 3 photos,
                // adjust0 and adjust1 exist and adjust2 does not.
                assertEquals(seam < count - 1, editor.activity.findViewById(seams[seam]) != null);
            }
            // Clicking the last pair's seam, index count - 2, must make that index the surface's
            // adjustingId.
            editor.activity.findViewById(seams[count - 2]).performClick();
            assertEquals(count - 2, field(editor.surface, "adjustingId"));

            List<?> photos = (List<?>) field(editor.surface, "overlays");
            Object last = photos.get(count - 1);
            // Swap, pressed with the click spacing, must move the last photo to the front of the
            // same overlays list.
            editor.press(R.id.action_swap);
            assertSame(last, photos.get(0));

            editor.menu(R.string.editor_blender_name);
            editor.preset(0);
            assertSame(editor.shown().get(0), field(editor.helper, "curBlender"));
        }
    }

    @Test
    public void blenderGuideShowsUntilItsOkIsPressed() throws Exception {
        String[] photos = photos(2);
        // The first start shows the guide, and its OK button closes it.
        new Editor(start(BlenderEditorActivity.class, null, photos));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.guide_ok).performClick();
        assertFalse(guide.isShowing());

        // A second start shows no new dialog, so the latest one is still the closed guide.
        new Editor(start(BlenderEditorActivity.class, null, photos));
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void filtersEditorPutsTheTappedEffectOnThePhotoAndSaves() throws Exception {
        Editor editor = new Editor(start(FiltersEditorActivity.class, out("filters.jpg"), photos(1)));
        assertTrue(editor.surface instanceof PlainOverlayGLSurface);
        editor.menu(R.string.editor_common_effect);
        editor.preset(2);
        Object photo = field(editor.surface, "currentOverlay");
        // The tapped effect must become the photo layer's first input once the GL thread runs.
        gl(editor.surface, () -> inputs(photo).length > 0 && inputs(photo)[0] == editor.shown().get(2));
        assertSame(editor.shown().get(2), inputs(photo)[0]);
        assertPreview(editor.save(), out("filters.jpg"));
    }

    @Test
    public void mirrorEditorStartsOnTheLeftRightMirrorAndTakesTheTappedOne() throws Exception {
        Editor editor = new Editor(start(com.velsavex.photoeditor.MirrorEditorActivity.class, out("mirror.jpg"), photos(1)));
        assertTrue(field(editor.surface, "mirrorRenderer") instanceof LrMirrorShader);
        editor.menu(R.string.editor_mirror_name);
        // The mirror menu shows the helper's own mirrors list, as the same object, and entry 0
        // must become the surface's renderer.
        assertSame(field(editor.helper, "mirrors"), editor.shown());
        editor.preset(0);
        assertSame(editor.shown().get(0), field(editor.surface, "mirrorRenderer"));
        assertPreview(editor.save(), out("mirror.jpg"));
    }

    @Test
    public void theLeftRightMirrorFitsA4To3PhotoIntoItsHalvesUndistorted() throws Exception {
        // The user opens an 80 x 60 photo in the mirror editor: each 300 x 600 half shows it at its own
        // aspect, so it is cut to 3/8 of its width (scale 2 cells x 0.375) and fills the height.
        Editor editor = new Editor(start(com.velsavex.photoeditor.MirrorEditorActivity.class, null, photos(1)));
        EditableOverlay photo = (EditableOverlay) field(editor.surface, "currentOverlay");
        // The image size is known only after the GL thread loads the photo, and the scale is read
        // after one drawn frame.
        gl(editor.surface, () -> photo.getImageWidth() > 0);
        ((GLSurfaceView.Renderer) editor.surface).onDrawFrame(null);

        assertEquals(0.75f, photo.getScaleX(), 0.001f);
        assertEquals(1f, photo.getScaleY(), 0.001f);
    }

    @Test
    public void anEditorsTiltMenuOpensTheTiltEditorWhoseResultReplacesThePhoto() throws Exception {
        Editor filters = new Editor(start(FiltersEditorActivity.class, null, photos(1)));
        filters.menu(R.string.editor_tilt);
        // The tilt menu starts TiltEditorActivity, taken here as the next started intent.
        Intent intent = shadowOf(filters.activity).getNextStartedActivity();
        assertEquals(TiltEditorActivity.class.getName(), intent.getComponent().getClassName());

        Editor tilt = new Editor(intent);
        assertTrue(tilt.surface instanceof SplitEditorSurface);
        assertEquals(11, ((List<?>) field(tilt.helper, "menus")).size());
        ((TiltEditor) tilt.helper).onMenuClick(3);
        // Menu 3 of the tilt helper's 11 must put tiltOps entry 2 on the split effect as its first
        // input.
        Object blender = ((List<?>) field(tilt.helper, "tiltOps")).get(2);
        gl(tilt.surface, () -> inputs(field(tilt.surface, "splitEffect")).length > 0
                && inputs(field(tilt.surface, "splitEffect"))[0] == blender);
        assertSame(blender, inputs(field(tilt.surface, "splitEffect"))[0]);

        // Save starts nothing. The tilt editor instead finishes with RESULT_OK and the hidden
        // .tilt.jpg in the cache as its out path.
        assertNull(tilt.save());
        assertTrue(tilt.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tilt.activity).getResultCode());
        Intent result = shadowOf(tilt.activity).getResultIntent();
        assertEquals(out(".tilt.jpg"), result.getStringExtra("INTENT_OUT_PATH"));
        assertTrue(new File(out(".tilt.jpg")).length() > 0);

        // Handing that result back to the filters editor must replace its photo with the tilt
        // output.
        shadowOf(filters.activity).receiveResult(intent, Activity.RESULT_OK, result);
        Overlay photo = (Overlay) field(filters.surface, "currentOverlay");
        gl(filters.surface, () -> out(".tilt.jpg").equals(photo.getPath()));
        assertEquals(out(".tilt.jpg"), photo.getPath());
    }

    @Test
    public void blenderFEditorBlursThePhotoEdgesByItsOpacitySliderAndSaves() throws Exception {
        Editor editor = new Editor(start(BlenderFEditorActivity.class, out("blenderf.jpg"), photos(2)));
        assertTrue(editor.surface instanceof BlurOverlaySurface);
        editor.menu(R.string.editor_common_opacity);
        ((SeekBar) editor.activity.findViewById(R.id.operation_sb)).setProgress(40);
        // Opacity progress 40 must give a blur distance of 0.2, set both on the surface and on
        // each photo overlay.
        assertEquals(0.2f, ((BlurOverlaySurface) editor.surface).getBlurDis(), 1e-6f);
        List<?> photos = (List<?>) field(editor.surface, "overlays");
        assertEquals(2, photos.size());
        for (Object photo : photos) {
            assertEquals(0.2f, (float) field(photo, "blurDistance"), 1e-6f);
        }
        assertPreview(editor.save(), out("blenderf.jpg"));
    }

    @Test
    public void blurEditorOpensTheSettingsOfTheBlurMode() throws Exception {
        Editor editor = new Editor(start(BlurEditorActivity.class, null, photos(1)));
        assertTrue(editor.surface instanceof EffectSurface);
        // The settings button must start the settings screen with the editor type and the blur
        // mode. getIntExtra's default of 0 stands in if an extra is missing.
        editor.activity.findViewById(R.id.action_settings).performClick();
        idle();
        Intent settings = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(EditorAndCameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(EditorCameraSettingsActivity.TYPE_EDITOR, settings.getIntExtra("INTENT_SETTINGS_TYPE", 0));
        assertEquals(EditorCameraSettingsActivity.MODE_BLUR_EDITOR, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));
    }

    @Test
    public void coverEditorKeepsTheCoverRatioAndSavesToTheCoverFile() throws Exception {
        // The cover is a hidden file in the files directory, used as the out path.
        String cover = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".cover.jpg").getAbsolutePath();
        Editor editor = new Editor(start(CoverEditorActivity.class, cover, photos(1)));
        assertTrue(editor.surface instanceof SingleOverlayGLSurface);
        // Without a ratio extra the helper keeps 16:9, and INTENT_EDITOR_RATIO 2 replaces it.
        assertEquals(16f / 9f, (float) field(editor.helper, "whRatio"), 1e-6f);
        assertPreview(editor.save(), cover);

        editor = new Editor(start(CoverEditorActivity.class, cover, photos(1)).putExtra("INTENT_EDITOR_RATIO", 2f));
        assertEquals(2f, (float) field(editor.helper, "whRatio"), 1e-6f);
    }

    @Test
    public void aRandomShapeIsStoredUnderThePackNumbersTheShapeCameraReads() throws Exception {
        Editor editor = new Editor(start(ShapeEditorActivity.class, null, photos(1)));
        ShapeHelper shapes = (ShapeHelper) field(editor.helper, "partShapeHelper");
        String[] packs = {"basicShapes", "heartShapes", "flowerShapes", "coolShapes", "animalShapes"};
        for (int i = 0; i < 40; i++) {
            ImageSource shape = shapes.pickRandomShape();
            // PREF_SHAPE_ID stores a pick as pack x 1000 + index, so id 2005 names entry 5 of
            // packs[2], flowerShapes. Each of 40 picks must be that same entry object; a missing
            // id of -1 gives index -1 and fails.
            int id = PreferenceStore.getInstance().getInt("PREF_SHAPE_ID", -1);
            assertSame(shape, ((List<?>) field(shapes, packs[id / 1000])).get(id % 1000));
        }
    }
}
