/*
 * Bundles the four lines bounding one cell. The references are final, but the lines' positions can
 * still move, and moving them reshapes the cell.
 */
package com.velsavex.corephoto.surface.curve2;

/**
 * One rectangle of a cell mask, bounded by four shared lines; top is the line with the smaller y
 * (y up) and bottom the one with the greater.
 */
public class MaskCell
{
	public final MaskPoint top, left, bottom, right;

	public MaskCell(MaskPoint top, MaskPoint left, MaskPoint bottom, MaskPoint right)
	{
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}
}
