/*
 * Declares what a path-based shape adds to AdjustableCurve: rebuilding on resize, drawing at the
 * current size or a given one, choosing a shape by index, and a count.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Canvas;

import com.velsavex.corephoto.surface.curve.AdjustableCurve;

public interface PathShapeListener extends AdjustableCurve
{
	void onSizeChanged(int width, int height);

	void draw(Canvas c);

	void drawScaled(Canvas c, int width, int height);

	void setShapeIndex(int index);

	int getCount();

}
