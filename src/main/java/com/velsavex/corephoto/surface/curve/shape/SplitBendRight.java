/*
 * Builds two bezierPath outlines from four points each: (0.5,0),(1,0),(1,1),(0,0) and
 * (0,0.5),(0,1),(1,1),(0,0). Both take control x values 0.42/0.58 with y values 0 and 1.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class SplitBendRight extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		float Pc1x = 0.42f;
		float Pc2x = 0.58f;
		float[] ax = { 0.5f, 1, 1, 0 };
		float[] ay = { 0, 0, 1, 0 };
		paths[0] = bezierPath(ax, ay, new float[] { Pc1x, Pc2x }, new float[] { 0, 1 });

		float[] ax2 = { 0, 0, 1, 0 };
		float[] ay2 = { 0.5f, 1, 1, 0 };
		paths[1] = bezierPath(ax2, ay2, new float[] { Pc1x, Pc2x }, new float[] { 0, 1 });
	}

}
