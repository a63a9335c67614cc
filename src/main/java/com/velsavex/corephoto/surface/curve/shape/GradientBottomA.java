/*
 * Pairs the same index of the two arrays as polygonPath vertices: (0,0),(0,1),(0.4,1),(0.6,0) and
 * its mirror from x = 1. The two quadrilaterals tile the unit square and share the slanted edge
 * from (0.4,1) to (0.6,0).
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class GradientBottomA extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		//left paths
		paths = new Path[2];
		paths[0] = polygonPath(new float[] { 0.0f, 0.0f, 0.4f, 0.6f }, new float[] { 0, 1, 1, 0 });
		paths[1] = polygonPath(new float[] { 1.0f, 1.0f, 0.4f, 0.6f }, new float[] { 0, 1, 1, 0 });
	}

}
