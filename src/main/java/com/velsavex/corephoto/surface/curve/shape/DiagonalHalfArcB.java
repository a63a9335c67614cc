/*
 * Splits the oval that fills the view into two closed halves along the diagonal opposite the 45°
 * split, and rebuilds both in pixels on every size change.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class DiagonalHalfArcB extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		RectF oval = new RectF(0, 0, width, height);

		Path lowerRightHalf = new Path();
		// A clockwise 180° sweep from 315° crosses 0° and 90°, so this half covers the right and
		// the bottom and ends at 135°.
		lowerRightHalf.addArc(oval, 315, 180);
		lowerRightHalf.close();
		paths[0] = lowerRightHalf;
		Path upperLeftHalf = new Path();
		upperLeftHalf.addArc(oval, 135, 180);
		upperLeftHalf.close();
		paths[1] = upperLeftHalf;
	}

}
