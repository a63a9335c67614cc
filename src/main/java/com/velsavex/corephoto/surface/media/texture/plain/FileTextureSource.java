/*
 * Supplies one texture image from a file path.
 */
package com.velsavex.corephoto.surface.media.texture.plain;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

/**
 * Texture loaded from a file path; the bitmap is loaded once and cached.
 */
public class FileTextureSource implements TextureSource {
	private String path;
    private Bitmap cachedBitmap;

	public FileTextureSource(String path) {
		this.path = path;
	}

	public String getPreviewPath() {
		return null;
	}

	public String getThumbnailPath() {
		return null;
	}

	public String getSecondaryPath() {
		return null;
	}

	public String getShaderSource() {
		return null;
	}

	public int getKind() {
		return 0;
	}

	public String[] getPaths() {
		return new String[] { path };
	}

	public Bitmap getBitmap() {
        if(cachedBitmap == null){
            // The second argument to loadBitmapSampled is 4 here, while BlurBackgroundSource
            // passes 1 to readFileBitmap. If the load returns null, the next call tries again.
            cachedBitmap = AppUtils.getInstance().loadBitmapSampled(path, 4);
        }
        return cachedBitmap;
	}
}
