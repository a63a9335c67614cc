/*
 * Draws the current overlay several times per frame into viewports inset further on each side, so
 * the copies nest. The copy count and inset come from the MirrorSettings passed to setOperation,
 * with the value from setCascadeCount as a floor. They are recomputed on resize or when a new
 * settings source arrives. Drawing and layout share this object's monitor.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.mirror.MirrorSettings;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;

/**
 * A GLSurfaceView that renders the current overlay repeatedly
 * in nested, inset viewports.
 */
public class CascadeGLSurface extends CameraSurfaceView {


    private MirrorSettings cascadeRenderer;

    /**
     * Inset per cascade level, in pixels.
     */
    private int cascadeOffsetX, cascadeOffsetY;
    /**
     * Copies drawn per frame: the larger of the settings' layer count and minCascadeCount.
     */
    private int cascadeCount = 1;
    private int minCascadeCount = 1;
    /** The cascade being drawn, 0 for the outermost. */
    private int level;

    public CascadeGLSurface(Context context, SurfaceListener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
    }

    private void drawCascade() {
        // The overlay is told its level before each draw.
        currentOverlay.setLevel(level);
        currentOverlay.draw();
    }

    @Override
    protected void drawFrame() {

        synchronized (this) {
            if (currentOverlay == null || cascadeRenderer == null) {
                return;
            }
            for (int i = 0; i < cascadeCount; i++) {
                // Level i loses twice its inset, one per side: a 1000x800 surface with 100x80
                // offsets gives level 2 the viewport (200,160,600,480).
                int iw = (int) surfaceWidth - cascadeOffsetX * i * 2;
                int ih = (int) surfaceHeight - cascadeOffsetY * i * 2;
                if (iw > 0 && ih > 0) {
                    GLES20.glViewport(cascadeOffsetX * i, cascadeOffsetY * i, iw, ih);
                    level = i;
                    drawCascade();
                }
            }
        }
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        recomputeCascadeLayout();
    }

    /**
     * Recalculates cascadeCount and cascadeOffsetX/Y based on the
     * surface size and the layer count of the current settings.
     */
    public synchronized void recomputeCascadeLayout() {
        if (cascadeRenderer != null) {
            this.cascadeCount = cascadeRenderer.getLayers() > minCascadeCount ? cascadeRenderer.getLayers() : minCascadeCount;

            float factor = .1f;
            // Up to four levels step 10% each; beyond that the step is 0.4/count, keeping the
            // innermost inset under 40% per side, e.g. 8 levels step 5% and the last is inset 35%.
            if (cascadeCount > 4) {
                factor = .4f / cascadeCount;
            }


            this.cascadeOffsetY = (int) (surfaceHeight * factor);
            this.cascadeOffsetX = (int) (surfaceWidth * factor);

        }
    }

    /**
     * Returns the minimum, not the count drawFrame uses.
     */
    public int getCascadeCount() {
        return minCascadeCount;
    }

    public void setCascadeCount(int nbCascades) {
        // Takes effect only at the next layout recompute.
        minCascadeCount = nbCascades;
    }

    @Override
    public void setOperation(ImageSource... sources) {
        for(ImageSource source : sources){
            if(source instanceof MirrorSettings){
                // An instance already held skips the recompute.
                if(cascadeRenderer== null || cascadeRenderer != source){
                    cascadeRenderer = (MirrorSettings) source;
                    recomputeCascadeLayout();
                    break;
                }
            }
        }
        super.setOperation(sources);
    }
}
