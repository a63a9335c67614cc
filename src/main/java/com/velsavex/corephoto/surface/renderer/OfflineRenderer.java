/*
 * Wraps one offscreen draw: it makes a framebuffer and a texture of the requested size, binds
 * them, lets a callback draw, reads the pixels back and frees both. A static flag marks the draw
 * for other code to test.
 */
package com.velsavex.corephoto.surface.renderer;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.shader.GlTextureUtils;

/**
 * Draws into an offscreen framebuffer of a given size and reads it back; while it runs,
 * {@link #isActive()} is true, so surfaces reuse their cached passes instead of redrawing them.
 */
public class OfflineRenderer {
    public interface DrawCallback {
        void drawOffline(int width, int height);
    }

    private static volatile boolean active;

    public static boolean isActive() {
        return active;
    }

    /** The callback's drawing at width x height, top row first; on the GL thread. */
    public static Bitmap render(int width, int height, DrawCallback callback) {
        // A zero or negative size returns null before any GL object is made.
        if (width <= 0 || height <= 0) return null;
        int[] framebuffer = new int[1];
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        StringBuilder log = new StringBuilder();
        int texture = GlTextureUtils.createFboTexture(width, height, framebuffer[0], log);
        // Set only once the GL objects exist and cleared in finally, so it is true only during the
        // draw and the readback.
        active = true;
        try {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            callback.drawOffline(width, height);
            return GlTextureUtils.readPixels(0, 0, width, height);
        } finally {
            // Runs even if the callback throws. It rebinds the default framebuffer, not the one
            // bound before, and leaves the viewport at width x height for the caller to restore.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            GlTextureUtils.deleteTexture(texture);
            active = false;
        }
    }
}
