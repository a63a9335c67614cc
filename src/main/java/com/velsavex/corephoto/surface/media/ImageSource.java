/*
 * Common view of a texture or blend asset: its paths, shader snippet, kind number and bitmap.
 */
package com.velsavex.corephoto.surface.media;

import android.graphics.Bitmap;

public interface ImageSource {
	public String getPreviewPath();

	public String getThumbnailPath();

	public String getSecondaryPath();

	public String getShaderSource();

	public int getKind();

	public String[] getPaths();

	public Bitmap getBitmap();

}
