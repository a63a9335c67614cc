/*
 * Builds two bezierPath outlines on either side of y = 0.5, the first through (0,0) and (1,0) and
 * the second through (0,1) and (1,1). Each starts and ends at (0,0.5), and both share control
 * points (0.5,0.2) and (0.5,0.8).
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class SplitCurveHorizontal extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		float[] ax = { 0, 0, 1, 1, 0 };
		float[] ay = { 1.0f / 2, 0, 0, 0.5f, 0.5f };
		float bx = 1.0f / 2;
		float by = 1f / 5;
		paths[0] = bezierPath(ax, ay, new float[] { bx, bx }, new float[] { by, 1 - by });

		float[] bx2 = { 0, 0, 1, 1, 0 };
		float[] by2 = { 1.0f / 2, 1, 1, 0.5f, 0.5f };
		paths[1] = bezierPath(bx2, by2, new float[] { bx, bx }, new float[] { by, 1 - by });
	}

}
