/*
 * Draws a collage in which a MaskCellBase layout divides the surface into cells, each holding one
 * CropFrameEffect overlay drawn inside its own viewport over a background color and then framed by
 * a rounded-corner filter. Touches are resolved in order: sticker and text overlays first, then
 * the layout's borders, then the cell under the finger, whose index becomes selectedIndex and
 * pendingIndex. pendingIndex remembers which cell setSelectedText and setSelectedTextReset fill,
 * and it survives clearSelection. A GestureDetector sees each touch before the base class,
 * handling double taps on animated overlays and a repeated confirmed tap that clears a cell's
 * selection. Backgrounds and image inputs are applied on the GL thread behind the listener's busy
 * layer.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.DragInfo;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.TouchEvent;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.curve2.MaskCellBase;
import com.velsavex.corephoto.surface.filter.ColorOverlayFilter;
import com.velsavex.corephoto.surface.filter.VignetteFilter;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.effect.frame.CropFrameEffect;
import com.velsavex.corephoto.surface.effect.frame.RoundedRectEffect;
import com.velsavex.corephoto.surface.effect.frame.AnimatedFrameEffect;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView;

import java.util.Collections;

public class CollageGLSurfaceView extends BaseGLSurfaceView {

    /**
     * Rounded-corner frame drawn over each cell; it mirrors the background's inputs, color and
     * margins.
     */
    protected RoundedRectEffect frameRenderer;
    /**
     * Cell geometry set by setLayout; drawing, picking, tap handling and setBorderWidth use it
     * without a null check.
     */
    protected MaskCellBase layout;
    /**
     * Fills each cell with its overlay's background color before the overlay draws.
     */
    protected ColorOverlayFilter shader;
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureHandler());
    /**
     * Index of the selected cell; -1 means no cell, including when a sticker, a text overlay or
     * the layout itself was picked.
     */
    protected int selectedIndex = -1;

    /**
     * Set when the already selected crop cell is picked again; the next confirmed single tap on
     * that cell then clears the selection.
     */
    private boolean tapArmed;
    /**
     * Cell that setSelectedText targets; it is set by a cell pick, by clearSelection and by
     * setCurIndex, and it stays 0 until one of these runs.
     */
    private int pendingIndex;

    public CollageGLSurfaceView(Context context, SurfaceListener listener, StringBuilder builder) {
        super(context, listener, builder);
        this.borderRadius = 0;
    }

    @Override
    protected void initRendering() {
        // The frame, fill and selection filters are created before the base initialisation runs.
        this.frameRenderer = new RoundedRectEffect();
        this.frameRenderer.init();
        this.shader = new ColorOverlayFilter();
        this.shader.init();
        this.drawingOverlay = new VignetteFilter();
        ((VignetteFilter) this.drawingOverlay).init();

        super.initRendering();
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        // After base sizing, the layout is rescaled and the frame filter copies the background's
        // margins.
        if (this.layout != null) {
            this.layout.setSize(this.surfaceWidth, this.surfaceHeight);
        }
        if (this.frameRenderer != null) {
            this.frameRenderer.setMarginLeft(this.background.getMarginLeft());
            this.frameRenderer.setMarginTop(this.background.getMarginTop());
            this.frameRenderer.setMarginRight(this.background.getMarginRight());
            this.frameRenderer.setMarginBottom(this.background.getMarginBottom());
        }
    }

    @Override
    public void updateOverlayLayout() {
        if (this.layout != null) {
            this.layout.setSize(this.surfaceWidth, this.surfaceHeight);
            // Acts only when there is one overlay per cell. getPathBounds supplies right and
            // bottom as fractional width and height: a cell with right 0.5 and bottom 1 on a 1000
            // x 800 surface sizes its overlay to 500 x 800, replacing the view size set for
            // unlocked overlays.
            if (this.overlays != null && this.overlays.size() == this.layout.getLevel()) {
                for (int i = 0; i < this.layout.getLevel(); i++) {
                    RectF rectF = this.layout.getPathBounds(i);
                    EditableOverlay overlay = (EditableOverlay) this.overlays.get(i);
                    if (!overlay.isLocked()) {

                        overlay.setSize(this.viewWidth, this.viewHeight);
                    }
                    overlay.setSize((int) (this.surfaceWidth * rectF.right), (int) (this.surfaceHeight * rectF.bottom));
                }
            }
        }
    }

    @Override
    public void drawFrame() {
        GLES20.glClearColor(0.25f, 0.25f, 0.25f, 1.0f);

        GLES20.glViewport(0, 0, (int) this.surfaceWidth, (int) this.surfaceHeight);
        int i;

        this.background.draw();

        for (i = 0; i < this.overlays.size(); ++i) {
            // Each overlay is cast to CropFrameEffect, and overlay i needs a matching cell i in
            // the layout.
            CropFrameEffect overlay = (CropFrameEffect) this.overlays.get(i);
            RectF rectF = this.layout.getPathBounds(i);


            float width = rectF.right * this.surfaceWidth;
            float height = rectF.bottom * this.surfaceHeight;

            if (width > 0 && height > 0) {
                // Bounds are fractions: left 0.5, top 0, right 0.5 and bottom 1 on a 1000 x 800
                // surface give a viewport at x 500, y 0 that is 500 wide and 800 high. Cells with
                // zero width or height are skipped.
                GLES20.glViewport((int) (rectF.left * this.surfaceWidth), (int) (rectF.top * this.surfaceHeight), (int) width, (int) height);
                // Within a cell, the color fill is drawn first, then the overlay, then the frame
                // on top.
                this.shader.setColor(overlay.getBackgroundColor());
                shader.draw();
                overlay.draw();
                frameRenderer.setRatio(1f, width / height);
                frameRenderer.setClipRect(rectF);
                // borderRadius is relative to the surface width; dividing by the cell width
                // rescales it to the cell, so 0.05 on a 1000-wide surface becomes 0.1 in a
                // 500-wide cell.
                frameRenderer.setRadius(borderRadius * this.surfaceWidth / width);
                frameRenderer.draw();
            }
        }
        // The selection frame is drawn last, over the selected cell, with an identity transform
        // because the viewport already places it; it is hidden while a capture is requested.
        if (!this.captureRequested&&this.selectedIndex>=0) {
            RectF rectF = this.layout.getPathBounds(this.selectedIndex);


            float width = rectF.right * this.surfaceWidth;
            float height = rectF.bottom * this.surfaceHeight;
            if (width > 0 && height > 0) {
                GLES20.glViewport((int) (rectF.left * this.surfaceWidth), (int) (rectF.top * this.surfaceHeight), (int) width, (int) height);
                drawingOverlay.setViewSize((int) surfaceWidth, (int) surfaceHeight);
                drawingOverlay.setWidth(width);
                drawingOverlay.setHeight(height);
                drawingOverlay.setTranslateX(0);
                drawingOverlay.setTranslateY(0);
                drawingOverlay.setScaleX(1);
                drawingOverlay.setScaleY(1);
                drawingOverlay.setRotation(0);
                drawingOverlay.setAlpha(1);
                drawingOverlay.setZoom(1);
                ((VignetteFilter)drawingOverlay).setBorderWidth(this.strokeWidthPx);
                drawingOverlay.draw();
            }

        }
    }

    /**
     * Calls reset on each overlay, and does nothing when the list is null.
     */
    public void resetOverlays() {
        if (this.overlays != null) {
            for (Overlay overlay : this.overlays) {
                overlay.reset();
            }
        }

    }

    @Override
    public void setBorderWidth(float borderWidth) {
        // Requires a layout to be set, since the stroke width is passed straight to it.
        super.setBorderWidth(borderWidth);
        this.layout.setStrokeWidth(borderWidth);
        this.listener.onOverlayMove(selectedOverlay);
    }

    public void setSelectedText(String text) {
        // A pendingIndex outside the overlay list, such as -1, leaves everything unchanged.
        if (pendingIndex >= 0 && pendingIndex < overlays.size()) {
            selectedIndex = pendingIndex;
            Overlay overlay = overlays.get(selectedIndex);
            this.selectedOverlay = overlay;
            if (overlay != null) {
                overlay.setPath(text);
                ((EditableOverlay) overlay).setEditMode(false);
                listener.onOverlaySelect(overlay);
            }
        }
    }

    /**
     * Does the same as setSelectedText and also resets the overlay's translation to zero and its
     * scale to one.
     */
    public void setSelectedTextReset(String text) {
        if (pendingIndex >= 0 && pendingIndex < overlays.size()) {
            selectedIndex = pendingIndex;
            Overlay overlay = overlays.get(selectedIndex);
            this.selectedOverlay = overlay;
            if (overlay != null) {
                overlay.setPath(text);
                ((EditableOverlay) overlay).setEditMode(false);
                overlay.setTranslateX(0);
                overlay.setTranslateY(0);
                overlay.setScaleX(1);
                overlay.setScaleY(1);
                listener.onOverlaySelect(overlay);
            }
        }
    }

    @Override
    public void fillEmptyOverlays(String[] texts) {
        Logger.log("CmGLSV", "fillEmptyOverlays()");
        // Texts fill empty cells in list order; extra texts are ignored and empty cells left over
        // stay empty, so paths [a, null, null] with texts [x] become [a, x, null].
        int i = 0;
        for (Overlay viewOverlay : this.overlays) {
            if (viewOverlay.getPath() == null) {
                if (i < texts.length) {
                    viewOverlay.setPath(texts[i]);
                    ((EditableOverlay) viewOverlay).setEditMode(false);
                    i++;
                }
            }
        }
        // Reports the selected cell again so the listener sees its new path.
        if (selectedIndex != -1) {
            Overlay overlay = overlays.get(selectedIndex);
            listener.onOverlaySelect(overlay);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Short-circuit: when the gesture detector consumes an event, the base handler never sees
        // it.
        return this.gestureDetector.onTouchEvent(motionEvent) || super.onTouchEvent(motionEvent);
    }

    @Override
    public Overlay pickOverlay(TouchEvent touchEvent) {
        // Sticker and text overlays are checked first; when there is more than one, the hit
        // overlay is moved to the top.
        Overlay overlay = this.hitTest(this.stickerAndTextOverlays, touchEvent);

        if (this.stickerAndTextOverlays.size() > 1 && overlay != null) {
            this.moveToTop(this.stickerAndTextOverlays, overlay);
        }
        // The layout test flips y to bottom-up fractions, while findCellAt below uses top-down
        // ones: y 200 on an 800-tall surface is 0.75 here and 0.25 there. Picking the layout
        // returns at once and leaves selectedIndex, tapArmed and the previous selection untouched.
        if (overlay == null && this.layout.containsPoint(touchEvent.getX() / this.surfaceWidth, 1f - touchEvent.getY() / this.surfaceHeight)) {
            overlay = this.layout;
            listener.onOverlaySelect(overlay);
            return overlay;
        }

        // pendingIndex changes only when the touch lands in a cell.
        selectedIndex = -1;
        if (overlay == null) {
            selectedIndex = this.layout.findCellAt(touchEvent.getX() / this.surfaceWidth, touchEvent.getY() / this.surfaceHeight);
            if (selectedIndex >= 0) {
                overlay = this.overlays.get(selectedIndex);
                pendingIndex=selectedIndex;
            }
        }
        // A new selection deselects an animated predecessor, sets the frame mode from
        // selectedIndex (-1 when no cell was picked), notifies the listener, redraws and disarms
        // the tap.
        if (overlay != this.selectedOverlay) {
            if (this.selectedOverlay instanceof AnimatedFrameEffect) {
                ((AnimatedFrameEffect) this.selectedOverlay).deselect();
            }
            this.selectedOverlay = overlay;
            if (overlay instanceof CropFrameEffect) {
                ((CropFrameEffect) overlay).setFrameMode(selectedIndex);
            }
            listener.onOverlaySelect(this.selectedOverlay);
            this.requestRender();
            tapArmed = false;
        } else if (this.selectedOverlay != null) {
            if (this.selectedOverlay instanceof CropFrameEffect) {
                tapArmed = true;
            }
        }
        return overlay;
    }

    @Override
    public void swapOverlays(int i, int j) {
        // The selection follows the overlay moved to j, and the cell sizes are synced again.
        Collections.swap(this.overlays, i, j);
        this.selectedOverlay = this.overlays.get(j);
        syncDrawingOverlay();
    }

    /** After a border or layout change the selection frame follows the cells. */
    @Override
    public void drawDrawingLayer() {
        syncDrawingOverlay();
    }

    /**
     * Gives each cell's overlay the cell's pixel size, then rescales the layout to the surface;
     * the per-cell sizing is skipped unless the overlay count equals the cell count.
     */
    private void syncDrawingOverlay() {
        if (layout != null) {
            if (this.overlays != null && this.overlays.size() == this.layout.getLevel()) {
                for (int i = 0; i < this.layout.getLevel(); i++) {
                    RectF rectF = this.layout.getPathBounds(i);
                    CropFrameEffect overlay = (CropFrameEffect) this.overlays.get(i);

                    overlay.setViewSize((int) (this.surfaceWidth * rectF.right), (int) (this.surfaceHeight * rectF.bottom));
                }
            }
            this.layout.setSize((int) this.surfaceWidth, (int) this.surfaceHeight);

        }
    }

    @Override
    public Object getOverlayAt(TouchEvent paramTouchEvent)
    {
        return pickOverlay(paramTouchEvent);
    }

    @Override
    public void setBackground(ImageSource bg, int bgColor) {
        // Without an image, the plain color is applied at once to both the background and the
        // frame; an image is applied on the GL thread behind the busy layer.
        if (bg != null) {
            listener.showBusyLayer();
            queueEvent(() -> applyBackground(bg));
        } else {
            this.background.setColor(bgColor);
            this.frameRenderer.setColor(bgColor);
            requestRender();
        }
    }

    private void applyBackground(ImageSource bg) {
        this.background.setInputs(bg);
        // The frame gets the same image with the false flag, then the background's sources and
        // margins, so it matches the background.
        this.frameRenderer.setInputs(false, bg);
        this.frameRenderer.setInputs(this.background.getSources());
        this.frameRenderer.setMarginLeft(this.background.getMarginLeft());
        this.frameRenderer.setMarginTop(this.background.getMarginTop());
        this.frameRenderer.setMarginRight(this.background.getMarginRight());
        this.frameRenderer.setMarginBottom(this.background.getMarginBottom());
        requestRender();
        this.listener.hideBusyLayer();
    }

    @Override
    public void clearSelection() {
        // Keeps the deselected cell as pendingIndex so a later setSelectedText still fills it.
        pendingIndex=selectedIndex;
        selectedIndex = -1;
        super.clearSelection();
    }

    public void setCurIndex(int curIndex) {
        pendingIndex = curIndex;
    }

    @Override
    public void setOperation(ImageSource... operations) {
        Logger.log("CmGLSV", " setOperation: ");
        listener.showBusyLayer();
        queueEvent(() -> {
            applyOperations(operations);
        });
    }

    private void applyOperations(ImageSource... operations) {
        // Only the first overlay receives the operations directly; the others get them with the
        // false flag and then take the first overlay's sources.
        for (int i = 0; i < this.overlays.size(); i++) {
            EditableOverlay overlay = (EditableOverlay) this.overlays.get(i);
            if (i == 0) {
                overlay.setInputs(operations);
            } else {
                overlay.setInputs(false, operations);
                overlay.setInputs(((EditableOverlay) this.overlays.get(0)).getSources());
            }
        }
        this.requestRender();
        this.listener.hideBusyLayer();
    }

    public void setLayout(ImageSource layout) {
        if (layout != null) {
            // The layout must be a MaskCellBase; a null argument keeps the previous layout.
            this.layout = (MaskCellBase) layout;
            this.layout.setStrokeWidth(borderWidth);
        }
    }

    @Override
    public int getNumOfEmptyOverlays() {
        int amount = 0;
        for (Overlay overlay : this.overlays) {
            if (overlay.getPath() == null) {
                amount++;
            }
        }
        return amount;
    }

    @Override
    public void addOverlays(String... texts) {
        logBuilder.append(" CollageDEditor.addOverlays()");
        if (texts != null) {
            for (String text : texts) {
                // Each call points currentOverlay back at the first overlay in the list.
                CropFrameEffect overlay = new CropFrameEffect(getContext(), 0, text, 0);
                this.overlays.add(overlay);
                this.currentOverlay = (EditableOverlay) this.overlays.get(0);

            }
        }
    }


    @Override
    public RectF getViewPort() {
        // Null when no cell is selected, for example after a sticker or the layout was picked.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.overlays.size()) {
            return this.layout.getPathBounds(selectedIndex);
        }
        return null;
    }

    @Override
    public boolean applyTouchTransform(Overlay overlay, DragInfo dragInfo, TouchEvent touchEvent) {
        // Dragging the layout passes the drag and the touch delta to onDrag, then resyncs the cell
        // sizes, redraws, reports the layout as moved and returns true.
        if (overlay instanceof MaskCellBase) {
            this.layout.onDrag(dragInfo, 0, touchEvent.getDelta());
            syncDrawingOverlay();
            this.requestRender();
            this.listener.onOverlayMove(layout);
            return true;
        } else {
            return super.applyTouchTransform(overlay, dragInfo, touchEvent);
        }
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.log("CmGLSV", "onDoubleTap() selectedOverlay:" + selectedOverlay);
            if (CollageGLSurfaceView.this.selectedOverlay instanceof AnimatedFrameEffect) {
                ((AnimatedFrameEffect) CollageGLSurfaceView.this.selectedOverlay).advanceAnimation(CollageGLSurfaceView.this);
                return true;
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e){
            Logger.log("CmGLSV", "onSingleTapConfirmed()");
            // Uses the same top-down fractions as the cell search in pickOverlay.
            int index = layout.findCellAt(e.getX() / surfaceWidth, e.getY() / surfaceHeight);
            // a second tap on the already selected cell clears the selection
            if (index == selectedIndex&&tapArmed) {
                // Clearing deselects an animated overlay, drops both selection fields, disarms the
                // tap and reports a null selection; the tap counts as handled whether or not
                // anything was cleared.
                if (selectedOverlay instanceof AnimatedFrameEffect) {
                    ((AnimatedFrameEffect) selectedOverlay).deselect();
                }
                selectedOverlay=null;
                selectedIndex=-1;
                tapArmed=false;
                listener.onOverlaySelect(null);
                requestRender();
            }
            return true;
        }
    }
}
