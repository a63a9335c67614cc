/*
 * Splits the oval that fills the view into left and right closed halves, and rebuilds both in
 * pixels on every size change.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class HalfCircleLeft extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		//left paths
		paths = new Path[2];
		RectF oval = new RectF(0, 0, width, height);

		Path leftHalf = new Path();
		// Arc angles run clockwise from 3 o'clock with y pointing down, so 90° to 270° passes
		// bottom, left and top; close() adds the vertical chord.
		leftHalf.addArc(oval, 90, 180);
		leftHalf.close();
		paths[0] = leftHalf;
		//right paths
		Path rightHalf = new Path();
		rightHalf.addArc(oval, 270, 180);
		rightHalf.close();
		paths[1] = rightHalf;
	}

}
