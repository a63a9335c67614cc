/*
 * Builds one seven-point path from regularPolygonPath with cx, cy and outerRadius at 0.5; it
 * differs from SevenPointStarB only in innerRadius, 0.3 against 0.4.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class SevenPointStarA extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[1];
		float cx = 0.5f, cy = 0.5f;
		float outerRadius = 0.5f, innerRadius = 0.3f;
		paths[0] = regularPolygonPath(cx, cy, outerRadius, innerRadius, 7);
	}

}
