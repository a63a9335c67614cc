package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.filter.ConfigurableFilter;
import com.velsavex.corephoto.surface.filter.PassThroughFilter;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.DragInfo;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.TouchEvent;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.mirror.MirrorSettings;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

/**
 * A GLSurfaceView that renders the current overlay into nested, inset
 * viewports and lets the user pan the image inside its cell.
 */
public class MirrorEditorGLSurface extends OverlayEditorGLSurfaceView {

    private boolean needsLayout;

    /**
     * Upper pan limits per axis.
     */
    private float maxPanX, maxPanY;

    /**
     * Ratio of the cell size to the fitted image size per axis.
     */
    private float fitScaleX, fitScaleY;

    /**
     * Grid dimensions taken from the mirror settings.
     */
    private float contentWidth, contentHeight;
    private Overlay dragOverlay = new PassThroughFilter();
    private float dragStartX;
    private float dragStartY;
    private MirrorSettings mirrorRenderer;
    /**
     * Inset per cascade level, in pixels.
     */
    private int mirrorOffsetX, mirrorOffsetY;
    private int maxCascadeLevels = 1;

    private float panX, panY;
    private int minCascadeLevels = 1;

    public MirrorEditorGLSurface(Context context, SurfaceListener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
    }

    /**
     * The layout is refreshed before every draw. The scale takes the grid count times the fit
     * ratio: the count along s (getRows) goes to X and the count along t (getColumns) to Y.
     */
    private void drawOverlays() {
        updateFitLayout();
        currentOverlay.setOffsetX(panX);
        currentOverlay.setOffsetY(panY);
        currentOverlay.setScaleX(contentWidth * fitScaleX);
        currentOverlay.setScaleY(contentHeight * fitScaleY);
        currentOverlay.draw();
    }

    private void updateFitLayout() {
        if (needsLayout) {
            float contentFitWidth = currentOverlay.getImageWidth();
            float contentFitHeight = currentOverlay.getImageHeight();

            // An image with no size yet leaves needsLayout set, so the fit is tried again on the
            // next frame.
            if (contentFitHeight == 0 || contentFitWidth == 0) {
                return;
            }

            contentHeight = mirrorRenderer.getColumns();
            contentWidth = mirrorRenderer.getRows();

            // Cell size: the surface divided into the mirror grid
            float targetScaleX = surfaceWidth / contentWidth;
            float targetScaleY = surfaceHeight / contentHeight;

            // Auto-fit: correct for aspect ratio mismatch to prevent whitespace
            float fitX, fitY;

            // Compares the cell aspect with the image aspect to decide which axis fits exactly and
            // which one overflows.
            if (targetScaleY >= targetScaleX
                    ? !(targetScaleY / targetScaleX >= contentFitHeight / contentFitWidth)
                    : targetScaleX / targetScaleY > contentFitWidth / contentFitHeight) {
                // Cell wider than image → fit width, overflow height
                fitY = contentFitHeight * targetScaleX / contentFitWidth;
                fitX = targetScaleX;
            } else {
                // Cell taller than image → fit height, overflow width
                fitX = contentFitWidth * targetScaleY / contentFitHeight;
                fitY = targetScaleY;
            }

            // fitScale < 1 means the image overflows the cell in that dimension
            fitScaleX = targetScaleX / fitX;
            fitScaleY = targetScaleY / fitY;

            // Initialize pan to center when first laid out
            if (panX == 0f && panY == 0f) {

                panX = (1f - fitScaleX) / 2f;
                panY = (1f - fitScaleY) / 2f;

            }

            // Pan range per axis
            this.maxPanX = 1f - fitScaleX;
            this.maxPanY = 1f - fitScaleY;


            // Clamp current offset to valid range
            clampPan();

            needsLayout = false;
        }
    }

    /**
     * Keeps pan within [0, maxPan] on each axis.
     */
    private void clampPan() {
        // Clamp current offset to valid range
        if (panX > maxPanX) {
            panX = maxPanX;
        }
        if (panX < 0) {
            panX = 0;
        }
        if (panY > maxPanY) {
            panY = maxPanY;
        }
        if (panY < 0) {
            panY = 0;
        }
    }

    @Override
    protected Overlay resolveHit(Overlay hit, TouchEvent te) {
        // A touch that hits nothing returns a sentinel overlay and records the start pan.
        // applyTouchTransform treats the sentinel as a drag on the image.
        if (hit == null) {
            dragStartX = panX;
            dragStartY = panY;
            return dragOverlay;
        }
        return hit;
    }

    @Override
    public void addOverlays(String... paths) {
        logBuilder.append(" MirrorEditorGLSV.addOverlays()");
        if (paths != null) {
            // Stops at the first null path, so the overlays added before it are kept without a
            // current overlay being set.
            for (int i = 0; i < paths.length; i++) {
                if (paths[i] == null) {
                    logBuilder.append(" paths[i]==null");
                    return;
                }
                Logger.log("MirrorGLSV", "addOverlays() paths[0]:" + paths[0]);
                ConfigurableFilter overlay = new ConfigurableFilter(paths[i], i);
                overlays.add(overlay);
            }
            if (overlays.size() > 0) {
                currentOverlay = (EditableOverlay) overlays.get(0);
            }
            panX = panY = 0f;
            needsLayout = true;
        }
    }

    @Override
    public boolean applyTouchTransform(Overlay hit, DragInfo drag, TouchEvent te) {
        if (hit == dragOverlay) {
            // The drag delta is converted to a fraction of the surface size and added to the pan
            // held at drag start.
            panX = dragStartX + (drag.getDx() / surfaceWidth);
            panY = dragStartY + (drag.getDy() / surfaceHeight);
            clampPan();
            requestRender();
        } else {
            super.applyTouchTransform(hit, drag, te);
        }
        return true;
    }

    @Override
    protected void drawFrame() {

        GLES20.glClearColor(1f,1f,1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (currentOverlay == null || mirrorRenderer == null) {
            return;
        }
        for (int i = 0; i < maxCascadeLevels; i++) {
            int iw = (int) surfaceWidth - mirrorOffsetX * i * 2;
            int ih = (int) surfaceHeight - mirrorOffsetY * i * 2;
            if (iw > 0 && ih > 0) {
                GLES20.glViewport(mirrorOffsetX * i, mirrorOffsetY * i, iw, ih);
                drawOverlays();
            }
        }

    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        updateCascadeLayout();
        // A size change invalidates the fit, so it is recomputed on the next draw.
        needsLayout = true;
    }

    /** After the cascade slider moves, the layout follows it. */
    @Override
    public void drawDrawingLayer() {
        updateCascadeLayout();
        requestRender();
    }

    public void updateCascadeLayout() {
        if (mirrorRenderer != null) {
            this.maxCascadeLevels = mirrorRenderer.getLayers() > minCascadeLevels ? mirrorRenderer.getLayers() : minCascadeLevels;
            // Up to 4 levels, each one is inset by 10%. Above that the total inset is held to 40%.
            float factor = .1f;
            if (maxCascadeLevels > 4) {
                factor = .4f / maxCascadeLevels;
            }
            this.mirrorOffsetY = (int) (surfaceHeight * factor);
            this.mirrorOffsetX = (int) (surfaceWidth * factor);
        }
    }

    public int getCascadeCount() {
        return minCascadeLevels;
    }

    public void setCascadeCount(int nbCascades) {
        minCascadeLevels = nbCascades;
    }

    @Override
    public void setOperation(ImageSource... sources) {
        for(ImageSource source : sources){
            if(source instanceof MirrorSettings){
                if(mirrorRenderer== null || mirrorRenderer != source) {
                    needsLayout = true;
                    mirrorRenderer = (MirrorSettings) source;
                    updateCascadeLayout();
                    break;
                }
            }
        }
        super.setOperation(sources);
    }



}
