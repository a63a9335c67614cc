/*
 * Fills two path slots with circles from the inherited circlePath helper, and gives the first call
 * the smaller third value (0.25 against 0.3); both are rebuilt on every size change.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class DualCirclesAltA extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		paths[0] = circlePath(0.73f, 0.27f, 0.25f);
		paths[1] = circlePath(0.32f, 0.68f, 0.3f);

	}

}
