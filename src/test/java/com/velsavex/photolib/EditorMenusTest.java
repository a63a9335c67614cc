/*
 * Checks the editor menus shared across editors (frame, resolution, blur slider, background
 * colour, text, stickers, random, reset) by driving real editor activities. Each test starts an
 * editor through EditorScreensTest's start with photos from its photos helper and wraps it in
 * Editor to open menus and pick presets. It then reads members of the surface and helper by name
 * through field. Layer changes happen on the GL thread, so each surface check follows a gl call
 * given the same condition. UI-thread work is flushed with idle. Before each test,
 * EditorScreensTest's grant runs on a fresh instance.
 */
package com.velsavex.photolib;

import static com.velsavex.photolib.EditorScreensTest.field;
import static com.velsavex.photolib.EditorScreensTest.gl;
import static com.velsavex.photolib.EditorScreensTest.idle;
import static com.velsavex.photolib.EditorScreensTest.inputs;
import static com.velsavex.photolib.EditorScreensTest.photos;
import static com.velsavex.photolib.EditorScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.editor.part.PartStickerHelper;
import com.velsavex.corephoto.editor.part.PartTextHelper;
import com.velsavex.corephoto.fragment.EditorTextFragment;
import com.velsavex.corephoto.fragment.StickerEditorFragment;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.EffectSurface;
import com.velsavex.corephoto.surface.filter.ColorOverlayFilter;
import com.velsavex.corephoto.surface.filter.TextOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;
import com.velsavex.photoeditor.MirrorEditorActivity;
import com.velsavex.photolib.EditorScreensTest.Editor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The editor framework's own menus (BaseEditorHelper, the part helpers) as the editors use them. */
@RunWith(RobolectricTestRunner.class)
public class EditorMenusTest {

    @Before
    public void grant() {
        // grant is an instance method of the other test class, so a throwaway instance runs the
        // same preparation here.
        new EditorScreensTest().grant();
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are the same uptime, so each event is built as a single moment
        // at the given position with meta state 0.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void aFrameGoesOnThePhotoLayerAndARatioResizesTheSurface() throws Exception {
        Editor editor = new Editor(start(MirrorEditorActivity.class, null, photos(1)));
        // The photo layer is captured before the frame is picked, so its inputs can be checked
        // afterwards for the chosen frame in third place.
        Object photo = field(editor.surface, "currentOverlay");
        editor.menu(R.string.editor_common_frame);
        Object frame = editor.shown().get(1);
        // Preset 1 matches shown().get(1), the object expected as the photo's third input.
        editor.preset(1);
        gl(editor.surface, () -> inputs(photo).length == 3 && inputs(photo)[2] == frame);
        assertSame(frame, inputs(photo)[2]);

        editor.menu(R.string.editor_common_reso);
        editor.activity.findViewById(R.id.operations_ll).findViewById(1).performClick(); // 4:3
        idle();
        assertEquals(4f / 3, (float) field(editor.surface, "whRatio"), 1e-6f);
        // Layout sizes are whole pixels, so the shown ratio gets a 0.01 margin while the stored
        // whRatio float gets 1e-6.
        float shown = editor.surface.getLayoutParams().width / (float) editor.surface.getLayoutParams().height;
        assertEquals(4f / 3, shown, 0.01f);
    }

    @Test
    public void theBlurSliderSetsTheSplitValueWhenLetGo() throws Exception {
        Editor editor = new Editor(start(BlurEditorActivity.class, null, photos(1)));
        editor.menu(R.string.editor_blur);
        SeekBar slider = editor.activity.findViewById(R.id.operation_sb);
        slider.setProgress(40);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it; as the test
        // name says, the split changes on release, with progress 40 giving 0.4.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        gl(editor.surface, () -> ((EffectSurface) editor.surface).getSplitV() == 0.4f);
        assertEquals(0.4f, ((EffectSurface) editor.surface).getSplitV(), 1e-6f);
    }

    @Test
    public void theBlurEditorsColourMenuPaintsAndKeepsTheBackground() throws Exception {
        Editor editor = new Editor(start(BlurEditorActivity.class, null, photos(1)));
        editor.menu(R.string.editor_collage_bgcolor);
        View palette = editor.activity.findViewById(R.id.operation_iv);
        long now = SystemClock.uptimeMillis();
        // The touch lands at the palette's horizontal centre, 5 pixels from its top.
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, palette.getWidth() / 2f, 5, 0));
        // The expected colour is the palette drawable's own pixel at (24, 10), the spot the test
        // takes to match that touch.
        int colour = BitmapFactory.decodeResource(editor.activity.getResources(), R.drawable.color_palette).getPixel(24, 10);
        // Only the low 24 bits, the RGB part, are compared, so the alpha byte of the filter, the
        // preference or the decoded drawable can differ.
        assertEquals(colour & 0xffffff, ((ColorOverlayFilter) field(editor.surface, "background")).getColor() & 0xffffff);
        assertEquals(colour & 0xffffff, PreferenceStore.getInstance().getInt("PREF_BG_COLOR", 0));
    }

    /** Adds a layer through its fragment's listener, drags it, then removes it with the remove handle. */
    private static Overlay addMoveAndRemove(Editor editor, Class<?> part, Runnable add) {
        OverlayEditorGLSurfaceView surface = (OverlayEditorGLSurfaceView) editor.surface;
        // This one list object is read again after each step below to see layers appear and
        // disappear.
        List<?> layers = (List<?>) field(surface, "stickerAndTextOverlays");
        add.run();
        // The layer is added, then selected, on the GL thread; the selection opens its part on the UI thread.
        gl(surface, () -> layers.size() == 1 && part.isInstance(field(editor.helper, "curPartHelper")));
        Overlay layer = (Overlay) layers.get(0);
        assertTrue(part.isInstance(field(editor.helper, "curPartHelper")));

        // A drag from (300, 300) to (320, 330) must move the selected layer by the difference: 20
        // across, 30 down.
        surface.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 300));
        surface.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 320, 330));
        surface.onTouchEvent(touch(MotionEvent.ACTION_UP, 320, 330));
        idle();
        assertEquals(20f, layer.getTranslateX(), 0.001f);
        assertEquals(30f, layer.getTranslateY(), 0.001f);
        View remove = editor.activity.findViewById(R.id.overlay_handle_remove);
        // The test expects the remove handle to be away from x = -3000 while a layer is selected.
        assertTrue(remove.getX() != -3000);

        // A single ACTION_DOWN on the handle must remove the layer, leave the list empty and clear
        // the selection.
        remove.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        gl(surface, layers::isEmpty);
        assertTrue(layers.isEmpty());
        assertNull(surface.getSelectedOverlay());
        return layer;
    }

    @Test
    public void textAndStickersAreAddedMovedAndRemovedEachByItsOwnPath() throws Exception {
        String[] photos = photos(2);
        Editor editor = new Editor(start(FiltersEditorActivity.class, null, photos[0]));
        editor.menu(R.string.editor_common_text);
        EditorTextFragment text = (EditorTextFragment) editor.activity.getSupportFragmentManager().findFragmentByTag("textFrag");
        // Calling the fragment's stored listener skips the text input screen; the listener gets
        // the second photo's path and the text "hello".
        Overlay added = addMoveAndRemove(editor, PartTextHelper.class, () -> ((EditorTextFragment.OnTextAddedListener)
                field(text, "textAddedListener")).onTextAdded(photos[1], "hello"));
        assertEquals("hello", ((TextOverlay) added).getText());
        // Back is pressed at most three times and stops once curPartHelper is null, so the sticker
        // menu opens from the editor's base menu.
        for (int i = 0; i < 3 && field(editor.helper, "curPartHelper") != null; i++) {
            editor.activity.onBackPressed(); // the text screen, its panel, its menu
            idle();
        }
        editor.menu(R.string.editor_common_sticker);
        StickerEditorFragment stickers = (StickerEditorFragment) editor.activity.getSupportFragmentManager().findFragmentByTag("stickerFrag");
        added = addMoveAndRemove(editor, PartStickerHelper.class, () -> ((StickerEditorFragment.OnStickerAddedListener)
                field(stickers, "stickerAddedListener")).onStickerAdded(new String[]{"thumbs/stickers/b/1.png"}));
        assertFalse(added instanceof TextOverlay);
        // inputPaths still holds only the first photo, so the path passed to onTextAdded did not
        // join the editor's inputs.
        assertEquals(Collections.singletonList(photos[0]), field(editor.helper, "inputPaths"));
    }

    @Test
    public void randomRerollsOnlyTheKindsSetForTheMode() throws Exception {
        // The random setting for this mode holds only "1"; under it the test expects random to
        // change the frame while the mirror and effect stay.
        PreferenceStore.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS51", Collections.singleton("1"));
        Editor editor = new Editor(start(MirrorEditorActivity.class, null, photos(1)));
        Object photo = field(editor.surface, "currentOverlay");
        Object effect = field(editor.helper, "curEffect");
        Object mirror = field(editor.helper, "curMirror");
        List<?> frames = (List<?>) field(editor.helper, "frames");
        // Random may pick the first frame again, so it is pressed up to ten times until curFrame
        // differs from frames.get(0).
        for (int i = 0; i < 10 && field(editor.helper, "curFrame") == frames.get(0); i++) {
            editor.menu(R.string.editor_common_random);
        }
        Object frame = field(editor.helper, "curFrame");
        assertTrue(frame != frames.get(0));
        gl(editor.surface, () -> inputs(photo).length == 3 && inputs(photo)[2] == frame);
        // The mirror and effect held before random must still be among the photo's inputs next to
        // the new frame.
        assertTrue(Arrays.asList(inputs(photo)).containsAll(Arrays.asList(mirror, effect)));
    }

    @Test
    public void resetReturnsToTheFirstEffectAndAPickedPhotoReplacesTheFirst() throws Exception {
        String[] photos = photos(3);
        Editor editor = new Editor(start(FiltersEditorActivity.class, null, photos[0]));
        Object photo = field(editor.surface, "currentOverlay");
        List<?> effects = (List<?>) field(editor.helper, "effects");
        editor.menu(R.string.editor_common_effect);
        // Effect preset 2 is picked first so the reset has a change to undo back to
        // effects.get(0).
        editor.preset(2);
        gl(editor.surface, () -> inputs(photo)[0] == effects.get(2));
        editor.press(R.id.action_reset);
        gl(editor.surface, () -> inputs(photo)[0] == effects.get(0));
        assertSame(effects.get(0), inputs(photo)[0]);

        Intent pick = new Intent("ACTION_PICK");
        // The pick is started with request code 1002, and receiveResult hands the INTENT_PATHS
        // extra back under that request.
        editor.activity.startActivityForResult(pick, 1002);
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{photos[1]}));
        // One picked path replaces the photo layer's path and the first entry of inputPaths.
        gl(editor.surface, () -> photos[1].equals(((Overlay) photo).getPath()));
        assertEquals(photos[1], ((Overlay) photo).getPath());
        assertEquals(photos[1], ((List<?>) field(editor.helper, "inputPaths")).get(0));

        // The picker must hand back exactly one photo.
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{photos[0], photos[2]}));
        gl(editor.surface);
        // With two paths the layer keeps the second photo and an error toast is shown instead.
        assertEquals(photos[1], ((Overlay) photo).getPath());
        assertEquals("Error: Uri is empty, Please email us to fix it", ShadowToast.getTextOfLatestToast());
    }
}
