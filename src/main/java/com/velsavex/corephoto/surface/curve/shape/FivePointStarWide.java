/*
 * Builds one five-point path from regularPolygonPath with cx, cy and outerRadius at 0.5; it
 * differs from FivePointStarThin only in innerRadius, 0.35 against 0.25.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FivePointStarWide extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[1];
		float cx = 0.5f, cy = 0.5f;
		float outerRadius = 0.5f, innerRadius = 0.35f;
		paths[0] = regularPolygonPath(cx, cy, outerRadius, innerRadius, 5);

	}

}
