/*
 * Fills two path slots with circlePath results; each call repeats its first value as its second
 * (0.32, then 0.73), with the larger 0.3 third value first.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class DualCirclesDiagonal extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		paths[0] = circlePath(0.32f, 0.32f, 0.3f);
		paths[1] = circlePath(0.73f, 0.73f, 0.25f);
	}

}
