/*
 * Builds one five-point path from regularPolygonPath with cx, cy and outerRadius at 0.5; it
 * differs from FivePointStarWide only in innerRadius, 0.25 against 0.35.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FivePointStarThin extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[1];
		float cx = 0.5f, cy = 0.5f;
		float outerRadius = 0.5f, innerRadius = 0.25f;
		paths[0] = regularPolygonPath(cx, cy, outerRadius, innerRadius, 5);

	}

}
