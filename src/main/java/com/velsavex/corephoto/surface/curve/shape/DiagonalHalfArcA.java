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

		Path path2 = new Path();
		// Starting at 45 degrees tilts the chord diagonally across the oval.
		path2.addArc(oval, 45, 180);
		path2.close();
		paths[0] = path2;
		Path path3 = new Path();
		// The 225 start finishes the circle, making the complementary half.
		path3.addArc(oval, 225, 180);
		path3.close();
		paths[1] = path3;
	}

}
