/*
 * Loads an image file into a downscaled, adjusted GL texture and sets up a two-slot texture array
 * for the base layer, with the image texture in slot 0 and a newly generated texture name in slot
 * 1.
 */
package com.velsavex.corephoto.surface.overlay2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BitmapUtils;
import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.filter.Previewable;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

public class FileTexture extends BaseLayer implements Previewable {

    /**
     * Passed to BitmapUtils.adjustBitmap on the next resize, so changing it has no effect until
     * then.
     */
    private int quality=15;

    public FileTexture(String path, int scaleType) {
        super(path, scaleType);
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public void resize(int width, int height) {
        String path = getPath();
        if (path != null && !"".equals(path)) {
            Bitmap bitmap = AppUtils.loadScaledBitmap(path, 256, 256);
            if(bitmap != null) {
                BitmapUtils.adjustBitmap(bitmap, quality, true);

                setWidth(bitmap.getWidth());
                setHeight(bitmap.getHeight());
                setImageWidth(bitmap.getWidth());
                setImageHeight(bitmap.getHeight());

                sourceTexture = GlTextureUtils.loadTexture(bitmap);
                // The bitmap is recycled only after loadTexture, which reads its pixels.
                bitmap.recycle();
            }
        }

        // If nothing was loaded, slot 0 takes whatever sourceTexture already held.
        textures[0] = sourceTexture;

        // second slot gets a freshly generated, still empty texture
        int[] fTempRBO = new int[1];
        GLES20.glGenTextures(1, fTempRBO, 0);
        textures[1] = fTempRBO[0];

        dirty = false;
    }

    public int getQuality() {
        return quality;
    }
}
