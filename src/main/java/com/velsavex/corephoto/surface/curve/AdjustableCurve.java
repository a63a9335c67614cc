/*
 * Extends BaseCurve with per-region pixel bounds, border width, corner radius, a drag hook and a
 * mask path for shape layouts.
 */
package com.velsavex.corephoto.surface.curve;

import android.graphics.RectF;

import com.velsavex.corephoto.surface.gesture.GestureDispatcher;

/**
 * A collage layout whose cells or regions have bounds, a border width and a corner radius.
 */
public interface AdjustableCurve extends BaseCurve
{
	/**
	 * i indexes a region; AbstractCurve returns an empty rect when i is out of range.
	 */
	RectF getPathBounds(int i);

	void setStrokeWidth(float strokeWidth);

	void setCornerRadius(float cornerRadius);

	/**
	 * Stamps the layout's position within its level (EffectCatalog).
	 */
	void setMaxAlpha(int alpha);

	boolean onDrag(GestureDispatcher.DragInfo di, int width, int height);

	String getMaskPath();
}
