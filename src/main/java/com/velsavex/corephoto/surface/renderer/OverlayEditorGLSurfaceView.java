/*
 * Keeps three kinds of layer and draws them in this order each frame: the photo layers in
 * overlays, then the drawing layer, then stickers and text, with later entries on top. A frame
 * starts from the parent's checkGlError, which this class overrides so it draws before the error
 * check and the capture readback. Changes that touch GL state are queued to the GL thread, while
 * selection and list checks run on the caller's thread. Touches go through a GestureDispatcher:
 * onTouchDown picks and selects the topmost layer, and drags turn moves, pinches and turns into
 * that layer's transform.
 */
package com.velsavex.corephoto.surface.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.velsavex.corephoto.surface.filter.BitmapTextureFilter;
import com.velsavex.corephoto.surface.filter.RotatedTextureFilter;
import com.velsavex.corephoto.surface.filter.TextOverlay;
import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.DragInfo;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.TouchEvent;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The photo editors' surface: photo layers, stickers and text over them, a drawing layer, touch
 * selection with move, pinch and rotate, android.media.effect on the selected layer, and offscreen
 * renders.
 */
public class OverlayEditorGLSurfaceView extends BaseGLSurfaceView2 implements GestureDispatcher.Listener {
    /**
     * renderOffline calls it on the UI thread, with null when the render failed.
     */
    public interface ImageCallback {
        void onImageReady(Bitmap image);
    }

    /**
     * Photo layers in draw order: the last one draws on top and is hit-tested first. setOverlays
     * can replace the list itself.
     */
    protected List<Overlay> overlays = new ArrayList<>();
    /**
     * The layer that effects, refresh and cycling act on; null when nothing is selected.
     */
    protected Overlay selectedOverlay;
    /**
     * Drawn after the drawing layer, so every sticker and text sits above the photos and the
     * drawing.
     */
    protected List<Overlay> stickerAndTextOverlays = new ArrayList<>();
    /** The selection frame, for surfaces that draw one. */
    protected Overlay drawingOverlay;
    protected BitmapTextureFilter drawingLayer;
    protected int strokeWidthPx;
    protected int viewWidth, viewHeight;
    protected boolean enableOverlayRotate = true;
    private final GestureDispatcher gestureDispatcher = new GestureDispatcher(this);

    public OverlayEditorGLSurfaceView(Context context, SurfaceListener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
        // 3 dp in pixels, truncated: a density of 2.625 gives 7.875, stored as 7.
        strokeWidthPx = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void initRendering() {
        super.initRendering();
        drawingLayer = new BitmapTextureFilter();
        drawingLayer.init();
        // Stickers and text already in the list are set up again for the newly created context.
        for (Overlay overlay : stickerAndTextOverlays) {
            if (overlay instanceof EditableOverlay) ((EditableOverlay) overlay).init();
        }
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        viewWidth = (int) surfaceWidth;
        viewHeight = (int) surfaceHeight;
        // drawingLayer exists here, because onSurfaceCreated, which runs initRendering, comes
        // before onSurfaceChanged.
        drawingLayer.setSize(viewWidth, viewHeight);
        updateOverlayLayout();
    }

    /** Sizes every layer to the surface, which (re)loads their images. */
    protected void updateOverlayLayout() {
        for (Overlay overlay : overlays) overlay.setSize((int) surfaceWidth, (int) surfaceHeight);
        for (Overlay overlay : stickerAndTextOverlays) overlay.setSize((int) surfaceWidth, (int) surfaceHeight);
    }

    @Override
    protected void checkGlError() {
        // Reset every frame, because an offscreen render may have left a different viewport.
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        // Photos first, then the drawing and stickers; only after that does the parent read the
        // error flag and drawCapture read back the complete frame.
        drawFrame();
        drawLayers();
        super.checkGlError();
    }

    @Override
    protected void drawFrame() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Opaque black, so areas that no photo covers stay black in a capture too.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        for (Overlay overlay : overlays) overlay.draw();
    }

    /** The drawing, then stickers and text, over the frame. */
    protected void drawLayers() {
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        if (drawingLayer != null) drawingLayer.draw();
        for (Overlay overlay : stickerAndTextOverlays) overlay.draw();
    }

    /** One photo layer per path, filling the view; the first takes the effects. */
    public void addOverlays(String... paths) {
        for (String path : paths) {
            // Set up on the calling thread; it gets its size from updateOverlayLayout at the next
            // size change.
            BaseLayer layer = new BaseLayer(path, 0, 0, 1);
            layer.setFitToView(true);
            layer.init();
            overlays.add(layer);
            // Only the first layer ever added becomes currentOverlay; later ones leave it alone.
            if (currentOverlay == null) currentOverlay = layer;
        }
    }

    /** The photo layers handed on from another renderer; the first takes the effects. */
    public void setOverlays(List<Overlay> overlays) {
        // A null list is ignored; otherwise the caller's list itself is kept, so the caller's
        // later changes show up here.
        if (overlays == null) return;
        this.overlays = overlays;
        // If the first layer is not editable, the previous currentOverlay stays.
        if (!overlays.isEmpty() && overlays.get(0) instanceof EditableOverlay) currentOverlay = (EditableOverlay) overlays.get(0);
    }

    public void addStickers(final String... paths) {
        queueEvent(() -> {
            // Each sticker is added and selected in turn, so the last one ends up selected.
            for (String path : paths) addLayer(new RotatedTextureFilter(path, 0));
        });
    }

    public void addText(final String imagePath, final String text) {
        queueEvent(() -> addLayer(new TextOverlay(imagePath, text)));
    }

    private void addLayer(EditableOverlay overlay) {
        // Runs on the GL thread: the layer is set up, sized to the surface, then added last so it
        // draws on top and is hit first.
        overlay.init();
        overlay.setSize((int) surfaceWidth, (int) surfaceHeight);
        stickerAndTextOverlays.add(overlay);
        selectedOverlay = overlay;
        listener.onOverlaySelect(overlay);
        requestRender();
    }

    public int getStickerCount() {
        int count = 0;
        for (Overlay overlay : stickerAndTextOverlays) {
            // Everything in the shared list that is not text counts as a sticker.
            if (!(overlay instanceof TextOverlay)) count++;
        }
        return count;
    }

    public void removeStickerOverlay(Overlay overlay) {
        removeFrom(stickerAndTextOverlays, overlay);
    }

    public void removeTextOverlay(Overlay overlay) {
        // Stickers and text share one list, so this does the same as removeStickerOverlay.
        removeFrom(stickerAndTextOverlays, overlay);
    }

    public void removeOverlay(Overlay overlay) {
        removeFrom(overlays, overlay);
    }

    private void removeFrom(final List<Overlay> list, final Overlay overlay) {
        // A layer that is not in the list is ignored, and the listener is not told.
        if (!list.contains(overlay)) return;
        // Cleared at once on the caller's thread, so later calls stop acting on the layer before
        // the removal runs.
        if (selectedOverlay == overlay) selectedOverlay = null;
        // Queued so the list changes and the layer is released on the GL thread between frames,
        // not while a frame walks the list.
        queueEvent(() -> {
            list.remove(overlay);
            if (overlay instanceof EditableOverlay) ((EditableOverlay) overlay).release();
        });
        // The listener may be told before the queued removal has run.
        listener.onOverlayRemoved(overlay);
        requestRender();
    }

    public void clearSelection() {
        selectedOverlay = null;
        requestRender();
    }

    /** Selects the next sticker or text layer, round the list. */
    public void cycleDrawMode() {
        if (stickerAndTextOverlays.isEmpty()) return;
        // indexOf gives -1 when nothing, or a photo, is selected, so the first entry is picked;
        // with three layers and the third selected, (2 + 1) % 3 wraps to 0.
        int next = (stickerAndTextOverlays.indexOf(selectedOverlay) + 1) % stickerAndTextOverlays.size();
        selectedOverlay = stickerAndTextOverlays.get(next);
        listener.onOverlaySelect(selectedOverlay);
        requestRender();
    }

    public void setEnableOverlayRotate(boolean enable) {
        enableOverlayRotate = enable;
    }

    public void swapOverlays(int first, int second) {
        // Out-of-range indices are ignored; a swap changes which photo draws on top and which is
        // hit first.
        if (first < 0 || second < 0 || first >= overlays.size() || second >= overlays.size()) return;
        Collections.swap(overlays, first, second);
        requestRender();
    }

    public void fillEmptyOverlays(String[] paths) {
        addOverlays(paths);
    }

    /** The main photo layer shows another file. */
    public void setCurrentText(final String path) {
        queueEvent(() -> {
            // The path is set and marked unloaded before setSize, so the resize loads the new
            // file.
            if (currentOverlay != null) {
                currentOverlay.setPath(path);
                currentOverlay.setLoaded(false);
                currentOverlay.setSize((int) surfaceWidth, (int) surfaceHeight);
            }
            requestRender();
        });
    }

    /** An image (pattern, blurred photo) as the background, or else a plain colour. */
    public void setBackground(final ImageSource image, final int color) {
        queueEvent(() -> {
            if (background != null) {
                // An image wins; the colour is used only when image is null.
                if (image != null) background.setInputs(image);
                else background.setColor(color);
            }
            requestRender();
        });
    }

    // android.media.effect on the selected layer
    public void queueEffect(final Effect effect) {
        queueEvent(() -> {
            // Runs on the GL thread; a selection that is not a BaseLayer takes no effect.
            if (selectedOverlay instanceof BaseLayer) ((BaseLayer) selectedOverlay).applyEffect(effect);
            requestRender();
        });
    }

    public void setEffect(Effect effect) {
        // Unlike queueEffect, this runs on the calling thread and requests no render.
        if (selectedOverlay instanceof BaseLayer) {
            ((BaseLayer) selectedOverlay).applyEffect(effect);
            ((BaseLayer) selectedOverlay).finishEffect();
        }
    }

    public void finishEffect() {
        if (selectedOverlay instanceof BaseLayer) {
            ((BaseLayer) selectedOverlay).finishEffect();
            requestRender();
        }
    }

    public void cancelEffect() {
        if (selectedOverlay instanceof BaseLayer) {
            ((BaseLayer) selectedOverlay).cancelEffect();
            requestRender();
        }
    }

    public void refreshCurrentOverlay() {
        queueEvent(() -> {
            if (selectedOverlay != null) {
                // Acts on the selected layer, not on currentOverlay.
                selectedOverlay.reset();
                selectedOverlay.setViewSize((int) surfaceWidth, (int) surfaceHeight);
            }
            requestRender();
        });
    }

    @Override
    public void reset() {
        queueEvent(() -> {
            // Photos, stickers and text are all reset; the drawing layer keeps its bitmap.
            for (Overlay overlay : overlays) overlay.reset();
            for (Overlay overlay : stickerAndTextOverlays) overlay.reset();
            requestRender();
        });
    }

    // drawing layer
    public void setDrawingBitmap(final Bitmap bitmap) {
        queueEvent(() -> {
            drawingLayer.setBitmap(bitmap);
            // Resized after the bitmap is set, to the current surface size.
            drawingLayer.resize((int) surfaceWidth, (int) surfaceHeight);
            requestRender();
        });
    }

    public void loadDrawing(Bitmap bitmap) {
        setDrawingBitmap(bitmap);
    }

    public void clearDrawing() {
        queueEvent(() -> {
            drawingLayer.setBitmap(null);
            drawingLayer.release();
            requestRender();
        });
    }

    /** Redraws after a change of the drawing or of a slider; surfaces add their own work. */
    public void drawDrawingLayer() {
        requestRender();
    }

    /** Renders the frame at the output size, for a capture. */
    public void renderAtSize(int width, int height) {
        // Overwrites the size that later frames, viewports and hit tests use until the next
        // onSurfaceChanged; no frame is requested.
        surfaceWidth = width;
        surfaceHeight = height;
        onSizeChanged();
    }

    /** Draws the callback offscreen at width x height and hands the bitmap (or null) on. */
    public void renderOffline(final int width, final int height, final OfflineRenderer.DrawCallback drawCallback, final ImageCallback imageCallback) {
        queueEvent(() -> {
            Bitmap bitmap = null;
            try {
                // A RuntimeException is logged and the callback gets null.
                bitmap = OfflineRenderer.render(width, height, drawCallback);
            } catch (RuntimeException e) {
                logBuilder.append(" renderOffline failed: ").append(e);
            }
            // OfflineRenderer leaves the viewport at the offscreen size, so it is set back before
            // the next frame.
            GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
            final Bitmap image = bitmap;
            // Posted, so the callback runs on the UI thread and not on the GL thread.
            post(() -> imageCallback.onImageReady(image));
        });
    }

    // touch
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDispatcher.onTouchEvent(event);
    }

    @Override
    public Object onTouchDown(TouchEvent event) {
        Overlay hit = resolveHit(pickOverlay(event), event);
        // Selection and listener change only when a different layer is hit; a miss keeps the
        // current selection.
        if (hit != null && hit != selectedOverlay) {
            selectedOverlay = hit;
            listener.onOverlaySelect(hit);
            requestRender();
        }
        // Returned to the dispatcher as the picked object, which onDrag then gets; may be null.
        return hit;
    }

    @Override
    public boolean onDrag(Object picked, DragInfo drag, TouchEvent event) {
        // Drags that began on nothing, or on something that is not an Overlay, are refused.
        return picked instanceof Overlay && applyTouchTransform((Overlay) picked, drag, event);
    }

    @Override
    public void onTouchUp(Object picked, TouchEvent event) {
    }

    /** The layer the touch starts on: stickers and text first, topmost first, then the photos. */
    public Overlay pickOverlay(TouchEvent event) {
        // Stickers and text are tested first because they draw above the photos.
        Overlay hit = hitTest(stickerAndTextOverlays, event);
        return hit != null ? hit : hitTest(overlays, event);
    }

    /** What a surface makes of the picked layer; the layer itself by default. */
    protected Overlay resolveHit(Overlay hit, TouchEvent event) {
        return hit;
    }

    public Object getOverlayAt(TouchEvent event) {
        return pickOverlay(event);
    }

    /** Moves, pinches and (when enabled) rotates the layer through its clamped transform. */
    public boolean applyTouchTransform(Overlay hit, DragInfo drag, TouchEvent event) {
        if (!(hit instanceof EditableOverlay)) return false;
        // With rotation off, the turn is dropped but moves and pinches still apply.
        float rotation = enableOverlayRotate ? drag.getRotation() : 0f;
        boolean taken = ((EditableOverlay) hit).transformBy(drag.getStepX(), drag.getStepY(), drag.getScale(), rotation, event.getPointerCount());
        // The listener is told and a render requested even when transformBy refuses the change.
        listener.onOverlayMove(hit);
        requestRender();
        return taken;
    }

    /** The topmost layer of the list under the touch, or null. */
    protected Overlay hitTest(List<Overlay> list, TouchEvent event) {
        // Searched from the end, because the last entry draws on top.
        for (int i = list.size() - 1; i >= 0; i--) {
            Overlay overlay = list.get(i);
            // Touches are shifted so the surface centre is 0, 0: on a 1080 x 1920 surface, a touch
            // at 540, 960 is tested as 0, 0.
            if (overlay.containsPoint(event.getX() - surfaceWidth / 2, event.getY() - surfaceHeight / 2)) return overlay;
        }
        return null;
    }

    protected void moveToTop(List<Overlay> list, Overlay overlay) {
        // A layer that is absent is not added; one that is present moves to the end, so it draws
        // on top and is hit first.
        if (list.remove(overlay)) list.add(overlay);
    }

    public Overlay getSelectedOverlay() {
        return selectedOverlay;
    }

    public List<Overlay> getOverlays() {
        // The live list, not a copy.
        return overlays;
    }
}
