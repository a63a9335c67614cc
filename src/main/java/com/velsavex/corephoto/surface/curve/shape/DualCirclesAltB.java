/*
 * Fills two path slots with circles from circlePath; each call repeats its first value as its
 * second (0.27, then 0.68), and the smaller 0.25 third value comes first.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class DualCirclesAltB extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		paths[0] = circlePath(0.27f, 0.27f, 0.25f);
		paths[1] = circlePath(0.68f, 0.68f, 0.3f);
	}

}
