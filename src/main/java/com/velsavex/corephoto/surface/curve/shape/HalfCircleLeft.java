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
		// Unlike the fractional shapes, this oval is in pixels and spans the whole view.
		RectF oval = new RectF(0, 0, width, height);

		Path path2 = new Path();
		// A sweep from 90 to 270 degrees covers the left half; close adds the chord.
		path2.addArc(oval, 90, 180);
		path2.close();
		paths[0] = path2;
		//right paths
		Path path3 = new Path();
		// The remaining 180 degrees, from 270, is the right half.
		path3.addArc(oval, 270, 180);
		path3.close();
		paths[1] = path3;
	}

}
