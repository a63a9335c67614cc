/*
 * Turns a template image into an overlay texture whose look depends on a strength value. The
 * template is requested at 256 by 256, adjusted by strength times 50, and uploaded as
 * sourceTexture.
 */
package com.velsavex.corephoto.surface.effect.blur;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BitmapUtils;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

public class StrengthEffect extends EditableOverlay {
    /**
     * Default 0.3 gives an adjust amount of (int)(0.3*50)=15.
     */
    private float strength = 0.3f;

    public StrengthEffect(String templatePath) {
        super(templatePath, 0);
    }

    /**
     * Rebuilds the texture at once and deletes the old one first, so it must run on the thread
     * that holds the GL context.
     */
    public void setStrength(float strength) {
        this.strength = strength;
        //update texture
        GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);
        Bitmap bitmapBlur = AppUtils.loadScaledBitmap(getPath(), 256, 256);
        if (bitmapBlur != null) {
            BitmapUtils.adjustBitmap(bitmapBlur, (int) (strength * 50), true);
            sourceTexture = GlTextureUtils.loadTexture(bitmapBlur);
            bitmapBlur.recycle();
        }
    }

    @Override
    public void resize(int width, int height) {
        // The view size is ignored; the layer takes the loaded bitmap's own size.
        Bitmap bitmapBlur = AppUtils.loadScaledBitmap(getPath(), 256, 256);
        if (bitmapBlur != null) {
            setWidth(bitmapBlur.getWidth());
            setHeight(bitmapBlur.getHeight());
            BitmapUtils.adjustBitmap(bitmapBlur, (int) (strength * 50), true);
            sourceTexture = GlTextureUtils.loadTexture(bitmapBlur);
            bitmapBlur.recycle();
        }
    }

    public float getStrength() {
        return strength;
    }
}
