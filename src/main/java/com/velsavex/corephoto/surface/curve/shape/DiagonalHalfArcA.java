/*
 * Splits the oval that fills the view into two closed halves along a diagonal, and rebuilds both
 * in pixels on every size change.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class DiagonalHalfArcA extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		RectF oval = new RectF(0, 0, width, height);

		Path lowerLeftHalf = new Path();
		// Android measures arc angles clockwise from 3 o'clock with y pointing down, so a 180°
		// sweep from 45° passes the bottom and the left; close() adds the diagonal chord.
		lowerLeftHalf.addArc(oval, 45, 180);
		lowerLeftHalf.close();
		paths[0] = lowerLeftHalf;
		Path upperRightHalf = new Path();
		upperRightHalf.addArc(oval, 225, 180);
		upperRightHalf.close();
		paths[1] = upperRightHalf;
	}

}
