/*
 * Builds two closed outlines with the inherited bezierPath helper, one through the points with x ≤
 * 0.5 and one through those with x ≥ 0.5. Each starts and ends at (0.5,0), and both get identical
 * control arrays.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class SplitBendLeft extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		//left paths
		paths = new Path[2];
		float Pc1x = 1.0f / 5; //0.2
		float Pc1y = 0.5f;
		float Pc2x = 1.0f - Pc1x;//0.8
		float Pc2y = 0.5f;
		float[] ax = { 0.5f, 0, 0, 0.5f, 0.5f };
		float[] ay = { 0, 0, 1, 1, 0 };
		paths[0] = bezierPath(ax, ay, new float[] { Pc1x, Pc2x }, new float[] { Pc1y, Pc2y });

		//right paths
		float[] ax2 = { 0.5f, 1, 1, 0.5f, 0.5f };
		float[] ay2 = { 0, 0, 1, 1, 0 };
		paths[1] = bezierPath(ax2, ay2, new float[] { Pc1x, Pc2x }, new float[] { Pc1y, Pc2y });
	}

}
