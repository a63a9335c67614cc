/*
 * Renders a collage of cells, each showing one overlay, and picks cells by looking up the touched
 * pixel in an ALPHA_8 mask. rebuildBitmap draws the collage shape into that mask, copies its bytes
 * into pixelBuffer for overlayIndexAt, and hands the bitmap to a StencilOverlay. drawFrame then
 * writes cell numbers 1..N into the stencil buffer and paints each cell's border color and overlay
 * only where its number matches. Sticker and text overlays are hit first in pickOverlay; otherwise
 * the cell under the finger becomes selectedIndex and is highlighted. A confirmed second tap on
 * that cell clears the selection. Most mask work is queued onto the GL thread.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.filter.ColorOverlayFilter;
import com.velsavex.corephoto.surface.effect.frame.AnimatedFrameEffect;
import com.velsavex.corephoto.surface.effect.frame.ClampedOverlay;
import com.velsavex.corephoto.surface.effect.frame.StencilOverlay;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.TouchEvent;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.curve.shape.PathShapeListener;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView;

import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * Collage GLSurface with pixel-accurate touch picking via ALPHA_8 bitmap
 * and stencil-based rendering of the collage cells.
 */
public class CollageGLSurface extends BaseGLSurfaceView {

    /**
     * Fills whatever the stencil test lets through with its current color; used for cell fills,
     * borders and the red selection highlight.
     */
    protected ColorOverlayFilter blendRenderer;
    protected StencilOverlay overlayRenderer;
    protected PathShapeListener collageRenderer;

    GestureDetector gestureDetector = new GestureDetector(getContext(), new OverlayGestureListener());

    private Bitmap bitmap;
    private Canvas canvas;
    private ByteBuffer pixelBuffer;
    protected int stencilCount;  // number of cells written to the stencil buffer
    /**
     * Shift and scale last applied to the canvas by applyTransform; offsetY holds the x shift and
     * offsetX the y shift.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    private float scale = 1f;
    /**
     * Multiplies the surface size to give the mask size and the touch-to-byte mapping.
     */
    private float zoom = 1f;
    private boolean tapPending;
    /**
     * Cell saved by clearSelection so applyText can restore the selection afterwards.
     */
    private int pendingIndex;
    /**
     * Selected collage cell, -1 for none; drives the scaled highlight in the mask and the red pass
     * in drawFrame.
     */
    protected int selectedIndex = -1;

    public CollageGLSurface(Context context, SurfaceListener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
        borderRadius = .05f;
    }

    /**
     * Does nothing until applyCurve has set collageRenderer. Pass true whenever the mask size may
     * change: only then is pixelBuffer reallocated, because the reused buffer holds exactly the
     * previous w*h bytes.
     */
    private synchronized void rebuildBitmap(boolean toAddOverlay) {
        int w = (int) (surfaceWidth * zoom);
        int h = (int) (surfaceHeight * zoom);

        if (collageRenderer != null) {
            collageRenderer.setStrokeWidth(borderWidth);
            collageRenderer.setCornerRadius(borderRadius);
            collageRenderer.onSizeChanged(w, h);
            Logger.log("CmGLSV", "setCollage() width:" + w + " height:" + h + " sizeMayChange:" + toAddOverlay);

            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            bitmap.setHasAlpha(true);
            canvas = new Canvas(bitmap);

            // Resetting the stored transform makes applyTransform start from the new canvas's
            // identity matrix rather than a delta against the old canvas.
            offsetX = 0f;
            offsetY = 0f;
            scale = 1f;

            // borderWidth serves as the padding ratio here; setZoom stores its ratio in it.
            applyTransform(borderWidth);

            collageRenderer.draw(canvas);
            if(selectedIndex!=-1) {
                collageRenderer.drawScaled(canvas, selectedIndex, strokeWidthPx);
            }


            if (pixelBuffer==null || toAddOverlay) {
                // ALPHA_8 uses one byte per pixel, so a 1080x1920 mask needs 2,073,600 bytes.
                pixelBuffer = ByteBuffer.allocate(w * h);
            } else {
                //reuse
                pixelBuffer.clear();
            }
            // overlayIndexAt reads this byte copy; the bitmap itself goes to the stencil renderer.
            bitmap.copyPixelsToBuffer(pixelBuffer);
            overlayRenderer.setSourceSize(w, h);
            overlayRenderer.setBitmap(bitmap);
            overlayRenderer.setSize(w, h);
            // drawFrame draws nothing while this is 0.
            stencilCount = collageRenderer.getCount();
        }
    }

    /**
     * Returns the touched cell as a 0-based index, -1 where the mask holds no cell, or -2 when the
     * offset lies past the buffer. The offset is row-major: at zoom 1 on a 1080-wide surface,
     * (10,2) reads byte 2*1080+10 = 2170, and a value of 3 there yields cell 2.
     */
    private int overlayIndexAt(int x, int y) {
        int index = (int) ((int) (y * zoom) * surfaceWidth * zoom + (int) (x * zoom));

        if (index < pixelBuffer.limit()) {
            int alpha = pixelBuffer.get(index) & 0xFF;
            return alpha - 1; // convert from [1..N] to [0..N-1]
        }
        return -2;
    }

    /**
     * Insets the mask by half the padding per side and scales it by 1 - padding, relative to what
     * the previous call stored; ratio .1 on a 1000x800 surface at zoom 1, starting from identity,
     * translates by (50,40) and scales by 0.9.
     */
    private void applyTransform(float paddingRatio) {
        float centerX = (surfaceWidth * paddingRatio / 2f) * zoom;
        float centerY = (surfaceHeight * paddingRatio / 2f) * zoom;
        float s = (1f - paddingRatio);
        canvas.translate(centerX - offsetY, centerY - offsetX);
        canvas.scale(s / scale, s / scale);
        offsetY = centerX;
        offsetX = centerY;
        scale = s;
    }

    // === Drawing Layer ===

    private void redrawMask() {
        // Runs on the GL thread for setZoom and setFrameScale; pixelBuffer is not refreshed here,
        // so touch lookup keeps the bytes from the last rebuildBitmap.
        int w = (int) (surfaceWidth * zoom);
        int h = (int) (surfaceHeight * zoom);
        collageRenderer.setStrokeWidth(borderWidth);
        collageRenderer.setCornerRadius(borderRadius);
        collageRenderer.draw(canvas);
        overlayRenderer.setSourceSize(w, h);
        overlayRenderer.setBitmap(bitmap);
        overlayRenderer.setSize((int) surfaceWidth, (int) surfaceHeight);
        requestRender();
    }

    private void syncDrawingOverlay() {
        if (collageRenderer == null) {
            return;
        }
        // Each overlay takes the bounds of the path at its own index, so list order decides which
        // cell it fills; every entry must be a ClampedOverlay.
        for (int i = 0; i < overlays.size(); i++) {
            ((ClampedOverlay) overlays.get(i)).updateLayout(collageRenderer.getPathBounds(i), zoom);
        }
    }

    private void rebuildOverlay() {
        // Queued onto the GL thread; redraws the mask with the selected cell drawn scaled at the
        // zoomed stroke width.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int w = (int) (surfaceWidth * zoom);
                int h = (int) (surfaceHeight * zoom);
                collageRenderer.draw(canvas);
                if(selectedIndex!=-1) {
                    collageRenderer.drawScaled(canvas, selectedIndex, (int)(strokeWidthPx*zoom));
                }
                overlayRenderer.setSourceSize(w, h);
                overlayRenderer.setBitmap(bitmap);
                overlayRenderer.setSize((int) surfaceWidth, (int) surfaceHeight);
            }
        });
    }

    @Override
    public Overlay pickOverlay(TouchEvent te) {
        // Stickers and text are tested before cells, so they win where they cover one; a hit is
        // moved to the top of its list.
        Overlay overlay = hitTest(stickerAndTextOverlays, te);
        if (stickerAndTextOverlays.size() > 1 && overlay != null) {
            moveToTop(stickerAndTextOverlays, overlay);
        }
        if (overlay == null) {
            // A tap outside every cell drops the cell selection.
            int index = overlayIndexAt((int) te.getX(), (int) te.getY());
            if (index < 0 || index >= overlays.size()) {
                if (selectedIndex != -1) {
                    selectedIndex = -1;
                    rebuildOverlay();
                    requestRender();
                }
            } else {
                overlay = overlays.get(index);
                if (selectedIndex != index) {
                    selectedIndex = index;
                    rebuildOverlay();
                    requestRender();
                }
            }
        } else if (selectedIndex != -1) {
            // A sticker or text hit also clears the cell selection.
            selectedIndex = -1;
            rebuildOverlay();
            requestRender();
        }
        // Selecting a different overlay ends the zoom of an animated one that is being left. Tapping the
        // same clamped overlay again arms tapPending, so the next confirmed single tap deselects
        // it.
        if (overlay != selectedOverlay) {
            //cleanup
            if (selectedOverlay instanceof AnimatedFrameEffect) {
                ((AnimatedFrameEffect) selectedOverlay).deselect();
            }
            selectedOverlay = overlay;
            // Receives the selected cell index, which is -1 when the pick came from stickers or
            // text.
            if (overlay instanceof ClampedOverlay) {
                ((ClampedOverlay) overlay).setMode(selectedIndex);
            }
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
            tapPending = false;
        } else if (selectedOverlay != null) {
            //second tap for deselecting
            if (selectedOverlay instanceof ClampedOverlay) {
                tapPending = true;
            }
        }
        return overlay;
    }

    /**
     * The transform is applied on the calling thread while the redraw waits for the GL thread; the
     * ratio kept in borderWidth is reused as padding by later rebuildBitmap calls.
     */
    public void setZoom(float ratio) {
        applyTransform(ratio);
        borderWidth = ratio;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                redrawMask();
            }
        });
    }

    @Override
    public void swapOverlays(int i, int j) {
        // The overlay now at j becomes selected, and both recompute their position inside the cell
        // bounds they receive in syncDrawingOverlay.
        Collections.swap(overlays, i, j);

        selectedOverlay = overlays.get(j);
        ((ClampedOverlay) overlays.get(i)).setPositionCalculated(false);
        ((ClampedOverlay) overlays.get(j)).setPositionCalculated(false);

        syncDrawingOverlay();
    }

    public void applyCurve(PathShapeListener collage, final boolean toAddOverlay) {
        // Stored at once; the mask rebuild and then the bounds sync run later on the GL thread.
        collageRenderer = collage;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                rebuildBitmap(toAddOverlay);
                syncDrawingOverlay();
            }
        });

    }

    public void applyText(String text) {
        // Restores the cell saved by clearSelection and sets the text as its path; a pendingIndex
        // of -1 or past the list does nothing.
        if (pendingIndex >= 0 && pendingIndex < overlays.size()) {
            selectedIndex = pendingIndex;
            selectedOverlay = overlays.get(selectedIndex);
            if (selectedOverlay != null) {
                ((EditableOverlay) selectedOverlay).setEditMode(false);
                ((ClampedOverlay) selectedOverlay).setPositionCalculated(false);
                selectedOverlay.setPath(text);
                listener.onOverlaySelect(selectedOverlay);
            }

        }
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths != null) {
            for (String path : paths) {
                // Every cell overlay is a ClampedOverlay, which the casts in drawFrame,
                // swapOverlays and syncDrawingOverlay rely on.
                ClampedOverlay overlay = new ClampedOverlay(getContext(), 0, path, 0);
                overlays.add(overlay);
            }
        }
    }

    @Override
    public Object getOverlayAt(TouchEvent te) {
        return pickOverlay(te);
    }

    @Override
    protected void drawFrame() {
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        GLES20.glClearColor(.25f,.25f,.25f, 1f);
        // With no cells the frame stops before the background is drawn.
        if (stencilCount == 0) {
            return;
        }
        background.draw();

        GLES20.glEnable(GLES20.GL_STENCIL_TEST);

        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);

        // With color and depth writes off, the next passes change only stencil values.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);

        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        // Cell i draws the stencil overlay at intensity i/256 and replaces the stencil with i
        // wherever it draws; the third cell writes 3.
        for (int i = 1; i <= stencilCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i * 1, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            overlayRenderer.setIntensity(i * 1f / 256f);
            overlayRenderer.draw();
        }

        //draw selected with 10
        if (selectedIndex != -1 && !captureRequested) {
            // The selection is written as value 10 and later filled red; skipped during capture so
            // the saved image carries no highlight.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 10, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            overlayRenderer.setIntensity(10f / 256f);
            overlayRenderer.draw();
        }

        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);

        blendRenderer.setColor(Color.GRAY);
        // Each cell gets a fill, then its overlay's border color and image where a path exists;
        // cells past the overlay list get only the fill.
        for (int i = 1; i <= stencilCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i * 1, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            blendRenderer.draw();

            int index = i - 1;
            if (index < overlays.size()) {
                ClampedOverlay overlay = (ClampedOverlay) overlays.get(index);
                blendRenderer.setColor(overlay.getBorderColor());
                blendRenderer.draw();

                if (overlay.getPath() != null) overlay.draw();
            }
        }

        //draw selected with 10
        if (selectedIndex != -1 && !captureRequested) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, 10, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            blendRenderer.setColor(Color.RED);
            blendRenderer.draw();
        }

        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }
    public void setFrameScale(float scale){
        // Used as the collage corner radius at the next mask draw.
        borderRadius = scale;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                redrawMask();
            }
        });

    }

    @Override
    public void renderAtSize(int w, int h) {
        // The surface size is swapped to the target only around the render, and the mask is
        // rebuilt at each size, reallocating pixelBuffer both times.
        float oldSurfaceW = surfaceWidth;
        float oldSurfaceH = surfaceHeight;
        surfaceWidth = w;
        surfaceHeight = h;
        rebuildBitmap(true);
        super.renderAtSize(w, h);
        surfaceWidth = oldSurfaceW;
        surfaceHeight = oldSurfaceH;
        rebuildBitmap(true);
    }
    @Override
    protected void initRendering() {
        overlayRenderer = new StencilOverlay();
        overlayRenderer.init();

        blendRenderer = new ColorOverlayFilter();
        blendRenderer.init();
        super.initRendering();
    }

    /**
     * Matches applyText except the path is set before edit mode is turned off.
     */
    public void applyTextFallback(String text) {
        if (pendingIndex >= 0 && pendingIndex < overlays.size()) {
            selectedIndex = pendingIndex;
            selectedOverlay = overlays.get(selectedIndex);
            if (selectedOverlay != null) {
                selectedOverlay.setPath(text);
                ((EditableOverlay) selectedOverlay).setEditMode(false);
                ((ClampedOverlay) selectedOverlay).setPositionCalculated(false);
                listener.onOverlaySelect(selectedOverlay);
            }
        }
    }

    @Override
    public void fillEmptyOverlays(String[] texts) {
        // Texts fill empty overlays in list order; extra texts are ignored, and three empty
        // overlays with two texts leave the third empty.
        int index = 0;
        for (Overlay overlay : overlays) {
            if (overlay.getPath() == null) {
                if(index < texts.length) {
                    overlay.setPath(texts[index]);
                    ((EditableOverlay)overlay).setEditMode(false);
                    ((ClampedOverlay)overlay).setPositionCalculated(false);
                    index++;
                }
            }
        }
        if(selectedIndex!=-1){
            Overlay overlay2 = overlays.get(selectedIndex);
            listener.onOverlaySelect(overlay2);
        }
    }

    private class OverlayGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.log("CmGLSV", "onDoubleTap() selectedOverlay:" + selectedOverlay);
            // Advances an animated selection and consumes the double tap.
            if (selectedOverlay != null && selectedOverlay instanceof AnimatedFrameEffect) {
                ((AnimatedFrameEffect) selectedOverlay).advanceAnimation(CollageGLSurface.this);
                return true;
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int i = overlayIndexAt((int) e.getX(), (int) e.getY());
            // Deselects only when the tap lands on the selected cell and pickOverlay armed
            // tapPending.
            if (i == selectedIndex && tapPending) {
                if (selectedOverlay != null && selectedOverlay instanceof AnimatedFrameEffect) {
                    ((AnimatedFrameEffect) selectedOverlay).deselect();
                }
                clearSelection();
                requestRender();
                tapPending = false;
                listener.onOverlaySelect(null);
            }
            return true;
        }
    }

    @Override
    public int getNumOfEmptyOverlays() {
        int num = 0;
        for (Overlay overlay : overlays) {
            if (overlay.getPath() == null) {
                num++;
            }
        }
        return num;
    }

    @Override
    public RectF getViewPort() {
        // Bounds of the selected cell's path, or null without a valid selection.
        return selectedIndex >= 0 && selectedIndex < overlays.size() ? collageRenderer.getPathBounds(selectedIndex) : null;
    }

    @Override
    public void clearSelection() {
        // Kept even when -1, so a later applyText then does nothing.
        pendingIndex = selectedIndex; // Store current index before reset
        if (pendingIndex != -1) {
            selectedIndex = -1; // Reset to no selection
            rebuildOverlay(); // Rebuild to clear selected region stencil
        }
        super.clearSelection();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first; the superclass gets only those it does not
        // consume.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void setOperation(final ImageSource... sources) {
        Logger.log("CmGLSV", " setOperation: ");

        // The busy layer shows at once and hides after the inputs are applied on the GL thread.
        listener.showBusyLayer();
        // Apply the sources on the GL thread
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for(int i =0; i<overlays.size(); i++) {
                    EditableOverlay overlay = (EditableOverlay) overlays.get(i);
                    // Only the first overlay takes the sources directly; each other one gets a
                    // call with false, then the first overlay's sources.
                    if(i==0) {
                        overlay.setInputs(sources);
                    }else {
                        overlay.setInputs(false, sources);
                        overlay.setInputs(((EditableOverlay)overlays.get(0)).getSources());
                    }
                }
                requestRender();
                listener.hideBusyLayer();
            }

        });
    }

}
