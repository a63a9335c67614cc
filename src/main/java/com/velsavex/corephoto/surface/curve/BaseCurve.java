package com.velsavex.corephoto.surface.curve;

import com.velsavex.corephoto.surface.media.ImageSource;

/**
 * A layout that holds a number of photos and draws its own thumbnail.
 */
public interface BaseCurve extends ImageSource
{
	/**
	 * The number of photos the layout holds.
	 */
	int getLevel();

	/**
	 * The edge length in pixels of the thumbnail that getBitmap builds.
	 */
	void setBitmapSize(int size);
}
