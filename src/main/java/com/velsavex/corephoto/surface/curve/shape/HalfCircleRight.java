/*
 * Splits the oval that fills the view into bottom and top closed halves along its horizontal
 * diameter, and rebuilds both in pixels on every size change.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class HalfCircleRight extends AbstractCurve
{
	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		paths = new Path[2];
		RectF oval = new RectF(0, 0, width, height);

		Path bottomHalf = new Path();
		// Sweeping clockwise from 0° to 180° passes 90°, which is the bottom of the oval in screen
		// coordinates.
		bottomHalf.addArc(oval, 0, 180);
		bottomHalf.close();
		paths[0] = bottomHalf;
		Path topHalf = new Path();
		topHalf.addArc(oval, 180, 180);
		topHalf.close();
		paths[1] = topHalf;
	}

}
