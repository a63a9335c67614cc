/*
 * Keeps a texture built from a downscaled image whose adjustment level is strength × 50, so the
 * default 0.3 becomes 15 and 0.5 becomes 25. resize builds the texture and records its size, and
 * setStrength rebuilds it.
 */
package com.velsavex.corephoto.surface.pattern;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BitmapUtils;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

public class StrengthTexture extends EditableOverlay{
    private float strength=0.3f;

    public StrengthTexture(String path) {
        super(path, 0);
    }

    public void setStrength(float strength) {
        this.strength = strength;
        // The old texture is deleted before the new one is loaded; these GLES20 calls need the GL
        // context current on the calling thread.
        GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);

        Bitmap bitmap = AppUtils.loadScaledBitmap(getPath(), 256, 256);
        if (bitmap != null) {
            BitmapUtils.adjustBitmap(bitmap, (int) (strength * 50), true);
            sourceTexture = GlTextureUtils.loadTexture(bitmap);
            bitmap.recycle();
        }
    }

    @Override
    public void resize(int width, int height) {

            Bitmap bitmap = AppUtils.loadScaledBitmap(getPath(), 256, 256);
            if (bitmap != null) {
                setWidth(bitmap.getWidth());
                setHeight(bitmap.getHeight());
                BitmapUtils.adjustBitmap(bitmap, (int) (strength*50),true);
                sourceTexture = GlTextureUtils.loadTexture(bitmap);
                bitmap.recycle();
            }
    }
}
