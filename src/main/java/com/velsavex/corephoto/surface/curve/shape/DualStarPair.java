/*
 * Builds two five-point paths through regularPolygonPath and reuses the same four locals for both:
 * first outerRadius 0.25 and innerRadius 0.18, then 0.33 and 0.22.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class DualStarPair extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		float cx = 0.25f, cy = 0.7f;
		float outerRadius = 0.25f, innerRadius = 0.18f;
		paths[0] = regularPolygonPath(cx, cy, outerRadius, innerRadius, 5);

		// The locals are overwritten only after paths[0] has been built, so moving these
		// assignments earlier would change the first star as well.
		cx = 0.66f;
		cy = 0.33f;
		outerRadius = 0.33f;
		innerRadius = 0.22f;
		paths[1] = regularPolygonPath(cx, cy, outerRadius, innerRadius, 5);
	}

}
