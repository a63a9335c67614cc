/*
 * Builds one seven-point path from regularPolygonPath with cx, cy and outerRadius at 0.5; it
 * differs from SevenPointStarA only in innerRadius, 0.4 against 0.3.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class SevenPointStarB extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[1];
		float cx = 0.5f, cy = 0.5f;
		float outerRadius = 0.5f, innerRadius = 0.4f;
		paths[0] = regularPolygonPath(cx, cy, outerRadius, innerRadius, 7);
	}

}
