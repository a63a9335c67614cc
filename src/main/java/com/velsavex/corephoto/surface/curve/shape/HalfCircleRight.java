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

		Path path2 = new Path();
		// Android angles grow clockwise from the +x axis, so 0 to 180 is the bottom half.
		path2.addArc(oval, 0, 180);
		path2.close();
		paths[0] = path2;
		Path path3 = new Path();
		path3.addArc(oval, 180, 180);
		path3.close();
		paths[1] = path3;
	}

}
