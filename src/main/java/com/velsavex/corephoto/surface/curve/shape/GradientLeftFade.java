/*
 * Pairs the same index of the two arrays as polygonPath vertices: (0,0),(1,0),(1,0.6),(0,0.4) and
 * its mirror from y = 1. The two quadrilaterals tile the unit square and share the edge from
 * (0,0.4) to (1,0.6).
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class GradientLeftFade extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		paths[0] = polygonPath(new float[] { 0, 1, 1, 0 }, new float[] { 0.0f, 0.0f, 0.6f, 0.4f });
		paths[1] = polygonPath(new float[] { 0, 1, 1, 0 }, new float[] { 1.0f, 1.0f, 0.6f, 0.4f });
	}

}
