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

		Path path2 = new Path();
		// 315 and 135 tilt the dividing chord along the other diagonal from DiagonalHalfArcA.
		path2.addArc(oval, 315, 180);
		path2.close();
		paths[0] = path2;
		Path path3 = new Path();
		path3.addArc(oval, 135, 180);
		path3.close();
		paths[1] = path3;
	}

}
