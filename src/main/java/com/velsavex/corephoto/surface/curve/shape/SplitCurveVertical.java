/*
 * Builds two bezierPath outlines from four points each: (0.5,0),(0,0),(0,1),(1,0) and
 * (1,0.5),(1,1),(0,1),(1,0). Both use control x 0.42/0.58 with y 0 and 1, the same as
 * SplitBendRight.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class SplitCurveVertical extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		float Pc1x = 0.42f;
		float Pc2x = 0.58f;
		float[] ax = { 0.5f, 0, 0, 1 };
		float[] ay = { 0, 0, 1, 0 };
		paths[0] = bezierPath(ax, ay, new float[] { Pc1x, Pc2x }, new float[] { 0, 1 });

		float[] ax2 = { 1, 1, 0, 1 };
		float[] ay2 = { 0.5f, 1, 1, 0 };
		paths[1] = bezierPath(ax2, ay2, new float[] { Pc1x, Pc2x }, new float[] { 0, 1 });
	}

}
