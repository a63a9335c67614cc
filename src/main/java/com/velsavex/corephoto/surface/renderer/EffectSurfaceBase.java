/*
 * Draws a photo and then a second pass over it each frame, in place of the parent's photo drawing;
 * the parent still adds the drawing layer, stickers and text afterwards. Before the second pass it
 * works out blur steps from splitV and records the first photo layer's texture.
 */
package com.velsavex.corephoto.surface.renderer;

import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;

/**
 * A photo drawn in two passes: the overlay, then the "split" pass (blur or pattern) over it, with
 * blur steps taken from splitV.
 */
public class EffectSurfaceBase extends OverlayEditorGLSurfaceView {
    /** Blur sample steps, as texture fractions. */
    protected float deltaH, deltaV;
    /** Unit and texture of the photo for a split pass that samples it: unit 7, which no input takes. */
    protected int textureUnit = 7;
    protected int patternTexture;

    public EffectSurfaceBase(Context context, SurfaceListener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
    }

    @Override
    protected void drawFrame() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        // A 30 px step at splitV 1, as the blur camera does.
        deltaH = surfaceWidth > 0 ? splitV * 30f / surfaceWidth : 0f;
        // Example: splitV .3 on a 1920 px tall surface gives .3 x 30 / 1920 ≈ .0047 of the
        // texture; a size still 0 gives 0 instead of dividing by zero.
        deltaV = surfaceHeight > 0 ? splitV * 30f / surfaceHeight : 0f;
        drawOverlay();
        if (!overlays.isEmpty() && overlays.get(0) instanceof EditableOverlay) {
            // Read after the photo pass and before drawSplit, which may sample it.
            patternTexture = ((EditableOverlay) overlays.get(0)).getSourceTexture();
        }
        drawSplit();
    }

    /** First pass: the photo. */
    protected void drawOverlay() {
        for (int i = 0; i < overlays.size(); i++) overlays.get(i).draw();
    }

    /** Second pass: the split layer over it. */
    protected void drawSplit() {
        if (currentOverlay != null) currentOverlay.draw();
    }

    // Effect playback on the photo layer; surfaces with one override these.
    public void playEffect() {
    }

    public void pauseEffect() {
    }

    public void resetEffect() {
    }

    public void applyEffect(Effect effect) {
    }
}
