/*
 * Drives the editor surfaces on the test thread. GL callbacks are called by hand with null
 * arguments, and touches are fed as synthetic MotionEvents. Host records lifecycle callbacks in
 * order, together with the selected overlay, the captured image and every moved overlay. The tests
 * cover startup order, a one-shot capture, dragging and pinching a sticker, touches outside any
 * layer, the pip and tilt editors, sticker removal that completes on the GL thread, and
 * OfflineRenderer.
 */
package com.velsavex.corephoto.surface.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velsavex.corephoto.surface.EditorSurfaceView;
import com.velsavex.corephoto.surface.SplitEditorSurface;
import com.velsavex.corephoto.surface.filter.RotatedTextureFilter;
import com.velsavex.corephoto.surface.filter.SplitEffect;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayEditorSurfaceTest {

    /** Records what the surface tells its host. */
    static class Host implements SurfaceListener {
        /**
         * Callback names in arrival order, e.g. created, changed, ready for a startup.
         */
        final List<String> calls = new ArrayList<>();
        final List<Overlay> moved = new ArrayList<>();
        Overlay selected;
        Bitmap image;

        public void onSurfaceCreated() { calls.add("created"); }
        public void onSurfaceChanged() { calls.add("changed"); }
        public void onViewReady() { calls.add("ready"); }
        public void showBusyLayer() { calls.add("busy"); }
        public void hideBusyLayer() { calls.add("idle"); }
        public void onImageReady(Bitmap finalBitmap) { calls.add("image"); image = finalBitmap; }
        public void onOverlayRemoved(Overlay overlay) { calls.add("removed"); }
        public void onOverlaySelect(Overlay overlay) { calls.add("select"); selected = overlay; }
        /**
         * Moves are kept apart from calls, so the startup order check sees only lifecycle entries.
         */
        public void onOverlayMove(Overlay overlay) { moved.add(overlay); }
    }

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh host and
     * surface.
     */
    private final Host host = new Host();
    private final OverlayEditorGLSurfaceView surface =
            new OverlayEditorGLSurfaceView(RuntimeEnvironment.getApplication(), host, new StringBuilder());

    private void startRenderer(int width, int height) {
        // Created comes before changed, the same order a GL thread would use.
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, width, height);
    }

    /** A 200 x 100 sticker at (50, -40) from the centre of the surface. */
    private RotatedTextureFilter sticker() {
        // Translation is in pixels from the surface centre: at 400 x 300 the centre is (200, 150),
        // so this sticker's centre is (250, 110).
        RotatedTextureFilter sticker = new RotatedTextureFilter("stickers/none.png", 0);
        sticker.setImageWidth(200);
        sticker.setImageHeight(100);
        sticker.setTranslateX(50);
        sticker.setTranslateY(-40);
        // The sticker goes straight into the list the surface draws and hit-tests from.
        surface.stickerAndTextOverlays.add(sticker);
        return sticker;
    }

    private static MotionEvent event(int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per pointer, and pointer ids follow the pair
        // order 0, 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void theRendererTellsTheHostInOrderAndSizesTheSurface() {
        // maxTextureSize is static, so it is cleared first; a value left by another test would
        // otherwise hide whether startup fills in the default.
        BaseGLSurfaceView2.maxTextureSize = 0;

        startRenderer(400, 300);
        surface.onDrawFrame(null);

        // Only these three, in this order: a plain first frame sends no busy, idle or image call.
        assertEquals(java.util.Arrays.asList("created", "changed", "ready"), host.calls);
        assertEquals(400f, surface.surfaceWidth, 0f);
        assertEquals(300, surface.viewHeight);
        // GL reported no maximum texture size here, so layers load at the default cap.
        assertEquals(BaseGLSurfaceView2.DEFAULT_MAX_TEXTURE_SIZE, BaseGLSurfaceView2.maxTextureSize);
    }

    @Test
    public void aCaptureHandsTheNextFrameToTheHostOnce() {
        startRenderer(40, 30);

        // Two frames follow the request, yet the host must get one image and the flag must end
        // cleared.
        surface.requestCapture(true);
        surface.onDrawFrame(null);
        surface.onDrawFrame(null);

        assertEquals(1, host.calls.stream().filter("image"::equals).count());
        // The captured bitmap takes the surface size, 40 x 30.
        assertEquals(40, host.image.getWidth());
        assertEquals(30, host.image.getHeight());
        assertFalse(surface.captureRequested);
    }

    @Test
    public void aDragMovesAndAPinchScalesTheTouchedSticker() {
        startRenderer(400, 300);
        RotatedTextureFilter sticker = sticker();

        // Surface centre is (200, 150); the sticker's centre is at (250, 110).
        surface.onTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 110));
        // The finger moves by (20, 30), so the translation goes from (50, -40) to (70, -10), with
        // y in the same direction on screen and in translation.
        surface.onTouchEvent(event(MotionEvent.ACTION_MOVE, 270, 140));

        assertSame(sticker, host.selected);
        assertSame(sticker, surface.getSelectedOverlay());
        assertEquals(70f, sticker.getTranslateX(), 0.001f);
        assertEquals(-10f, sticker.getTranslateY(), 0.001f);
        assertEquals(sticker, host.moved.get(host.moved.size() - 1));

        // A second finger 100 px away, then spread to 150 px: one and a half times the size.
        surface.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 270, 140, 370, 140));
        // The span grows from 370 - 270 = 100 to 395 - 245 = 150, a scale of 1.5 that turns the
        // 200 px width into 300. The midpoint stays at x 320.
        surface.onTouchEvent(event(MotionEvent.ACTION_MOVE, 245, 140, 395, 140));
        surface.onTouchEvent(event(MotionEvent.ACTION_UP, 245, 140));

        assertEquals(1.5f, sticker.getScaleX(), 0.001f);
        assertEquals(1.5f, sticker.getScaleY(), 0.001f);
        assertEquals(300f, sticker.getOverlayWidth(), 0.01f);
        // The pinch's centre stayed where it was, so the sticker did not move.
        assertEquals(70f, sticker.getTranslateX(), 0.001f);
    }

    @Test
    public void liftingOneOfTwoFingersLeavesTheStickerWhereItIs() {
        startRenderer(400, 300);
        RotatedTextureFilter sticker = sticker();

        // The user lifts the second finger of a drag and the first stays put: the sticker must not jump.
        surface.onTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 110));
        // The second finger goes down at index 1 and is lifted in the next event. The following
        // move repeats the first finger's down position, so the translation must stay (50, -40).
        surface.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 110, 350, 110));
        surface.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 110, 350, 110));
        surface.onTouchEvent(event(MotionEvent.ACTION_MOVE, 250, 110));

        assertEquals(50f, sticker.getTranslateX(), 0.001f);
        assertEquals(-40f, sticker.getTranslateY(), 0.001f);
    }

    @Test
    public void aTouchBesideEveryLayerPicksNothingAndMovesNothing() {
        startRenderer(400, 300);
        RotatedTextureFilter sticker = sticker();

        // (360, 110) is 110 px right of the sticker's centre, outside its 100 px half width.
        surface.onTouchEvent(event(MotionEvent.ACTION_DOWN, 360, 110));
        surface.onTouchEvent(event(MotionEvent.ACTION_MOVE, 380, 130));

        assertNull(surface.getSelectedOverlay());
        assertTrue(host.moved.isEmpty());
        // An exact comparison, since nothing should have touched the sticker at all.
        assertEquals(50f, sticker.getTranslateX(), 0f);
    }

    @Test
    public void aTapBesideThePipPhotosBeforeTheTemplateHasLoadedPicksNothing() {
        // A separate pip editor shares the same host, so host.selected also shows whether it
        // selected anything.
        EditorSurfaceView pip = new EditorSurfaceView(RuntimeEnvironment.getApplication(), host, new StringBuilder());
        pip.onSurfaceCreated(null, null);
        pip.onSurfaceChanged(null, 400, 300);
        pip.addOverlays("/no/background.jpg", "/no/foreground.jpg");

        // The user taps the pip editor's top edge before its template is read: no crash, nothing picked.
        pip.onTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 2));
        pip.onTouchEvent(event(MotionEvent.ACTION_UP, 200, 2));

        assertNull(pip.getSelectedOverlay());
        assertNull(host.selected);
    }

    @Test
    public void aSmallPinchOnTheTiltEditorMovesTheSplitByTheSpanChangeOverTheWidth() {
        SplitEditorSurface tilt = new SplitEditorSurface(RuntimeEnvironment.getApplication(), host, new StringBuilder());
        tilt.onSurfaceCreated(null, null);
        tilt.onSurfaceChanged(null, 600, 600);
        tilt.addOverlays("/no/photo.jpg");
        // The tilt editor's current overlay after addOverlays is expected to be a SplitEffect.
        SplitEffect split = (SplitEffect) tilt.currentOverlay;
        float before = split.getCurrentSplit();

        // The user spreads two fingers by 6 px on a 600 px surface: the split moves by 0.01, not to its limit.
        tilt.onTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 300));
        tilt.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 300, 350, 300));
        // The first move repeats the down positions and sets the starting span of 100 px.
        tilt.onTouchEvent(event(MotionEvent.ACTION_MOVE, 250, 300, 350, 300));
        // The span widens from 100 to 106 px, and 6 / 600 = 0.01 is added to the split.
        tilt.onTouchEvent(event(MotionEvent.ACTION_MOVE, 247, 300, 353, 300));

        assertEquals(before + 0.01f, split.getCurrentSplit(), 0.0001f);
    }

    @Test
    public void stickersAreCountedWithoutTextAndRemovedWithNotice() throws InterruptedException {
        RotatedTextureFilter sticker = sticker();
        // A TextOverlay in the same list must not be counted as a sticker.
        surface.stickerAndTextOverlays.add(new com.velsavex.corephoto.surface.filter.TextOverlay("/no/text.png", "hi"));
        // Selection is set directly so the test can see removal clear it.
        surface.selectedOverlay = sticker;

        assertEquals(1, surface.getStickerCount());
        // Selection must be cleared at once, while the list itself changes later on the GL thread.
        surface.removeStickerOverlay(sticker);
        assertNull(surface.getSelectedOverlay());
        // The list is changed on the GL thread, which draws from it.
        for (int i = 0; i < 100 && surface.getStickerCount() > 0; i++) Thread.sleep(20);

        assertEquals(0, surface.getStickerCount());
        assertNull(surface.getSelectedOverlay());
        assertTrue(host.calls.contains("removed"));
    }

    @Test
    public void anOfflineRenderIsOfTheRequestedSizeAndFlagsItsPass() {
        final boolean[] activeInside = new boolean[1];
        final int[] size = new int[2];

        // The callback gets the target width and height and records whether isActive is true while
        // it runs.
        Bitmap image = OfflineRenderer.render(64, 48, (width, height) -> {
            activeInside[0] = OfflineRenderer.isActive();
            size[0] = width;
            size[1] = height;
        });

        assertEquals(64, image.getWidth());
        assertEquals(48, image.getHeight());
        assertTrue(activeInside[0]);
        assertEquals(64, size[0]);
        assertEquals(48, size[1]);
        // After render returns, isActive is back to false.
        assertFalse(OfflineRenderer.isActive());
        // A zero width yields null instead of a bitmap.
        assertNull(OfflineRenderer.render(0, 48, (width, height) -> { }));
    }
}
