/*
 * Lays out a 13-cell mask in four columns split by the five shared points at 0, 0.2, 0.5, 0.8 and
 * 1. The columns hold 4, 3, 3 and 3 cells, with row edges at 0, 0.25, 0.5, 0.75, 1 in the first
 * column, then 0, 0.3, 0.6, 1, then 0, 0.35, 0.65, 1, then 0, 0.3, 0.6, 1. Each point's corners
 * name its column, its parents lead to the next higher point, and its children lead back to the
 * lower one.
 */
package com.velsavex.corephoto.surface.curve2;

public class ThirteenCellMask extends MaskCellBase
{
	public ThirteenCellMask()
	{
		super(13);
		// Sixteen distinct points: five column edges plus eleven row edges, two of which (at 0 and
		// 1) are shared by all four columns.
		points = new MaskPoint[16];
		MaskPoint r0c0 = new MaskPoint(0, true), r0c1 = new MaskPoint(0.2f, true), r0c2 = new MaskPoint(0.5f, true),
				r0c3 = new MaskPoint(0.8f, true), r0c4 = new MaskPoint(1, true);
		MaskPoint r1c0 = new MaskPoint(0, false), r1c1 = new MaskPoint(0.25f, false), r1c2 = new MaskPoint(0.3f, false),
				r1c3 = new MaskPoint(0.3f, false), r1c4 = new MaskPoint(0.35f, false),
				r2c1 = new MaskPoint(0.5f, false), r2c2 = new MaskPoint(0.6f, false), r2c3 = new MaskPoint(0.6f, false),
				r2c4 = new MaskPoint(0.65f, false),
				r3c0 = new MaskPoint(0.75f, false),
				r4c0 = new MaskPoint(1f, false);

		fillArray(
				points,
				r0c0, r0c1, r0c2, r0c3, r0c4,
				r1c0, r1c1, r1c2, r1c3, r1c4,
				r2c1, r2c2, r2c3, r2c4,
				r3c0,
				r4c0);

		// The column edges and the two shared row edges take the static start and end points as
		// corners, so they span the full range.
		setCorners(r0c0, startPoint, endPoint);
		setParents(r0c0, r0c1);

		setCorners(r0c1, startPoint, endPoint);
		setParents(r0c1, r0c2);
		setChildren(r0c1, r0c0);

		setCorners(r0c2, startPoint, endPoint);
		setParents(r0c2, r0c3);
		setChildren(r0c2, r0c1);

		setCorners(r0c3, startPoint, endPoint);
		setParents(r0c3, r0c4);
		setChildren(r0c3, r0c2);

		setCorners(r0c4, startPoint, endPoint);
		setChildren(r0c4, r0c3);

		setCorners(r1c0, startPoint, endPoint);
		setParents(r1c0, r1c1, r1c2, r1c3, r1c4);

		setCorners(r1c1, r0c0, r0c1);
		setParents(r1c1, r2c1);
		setChildren(r1c1, r1c0);

		setCorners(r1c2, r0c1, r0c2);
		setParents(r1c2, r2c2);
		setChildren(r1c2, r1c0);

		// Corners decide the column, not the name suffix: r1c3 lies between 0.8 and 1, and r1c4
		// between 0.5 and 0.8.
		setCorners(r1c3, r0c3, r0c4);
		setParents(r1c3, r2c3);
		setChildren(r1c3, r1c0);

		setCorners(r1c4, r0c2, r0c3);
		setParents(r1c4, r2c4);
		setChildren(r1c4, r1c0);

		setCorners(r2c1, r0c0, r0c1);
		setParents(r2c1, r3c0);
		setChildren(r2c1, r1c1);

		setCorners(r2c2, r0c1, r0c2);
		setParents(r2c2, r4c0);
		setChildren(r2c2, r1c2);

		setCorners(r2c3, r0c3, r0c4);
		setParents(r2c3, r4c0);
		setChildren(r2c3, r1c3);

		setCorners(r2c4, r0c2, r0c3);
		setParents(r2c4, r4c0);
		setChildren(r2c4, r1c4);

		setCorners(r3c0, r0c0, r0c1);
		setParents(r3c0, r4c0);
		setChildren(r3c0, r2c1);

		setCorners(r4c0, startPoint, endPoint);
		setChildren(r4c0, r3c0, r2c2, r2c4, r2c3);

		// Cells run column by column from 0 to 1, in rising row position within each column; for
		// example, cells[1] is bounded by the row points at 0.25 and 0.5 and by the column edges
		// at 0 and 0.2.
		cells[0] = new MaskCell(r1c0, r0c0, r1c1, r0c1);
		cells[1] = new MaskCell(r1c1, r0c0, r2c1, r0c1);
		cells[2] = new MaskCell(r2c1, r0c0, r3c0, r0c1);
		cells[3] = new MaskCell(r3c0, r0c0, r4c0, r0c1);
		cells[4] = new MaskCell(r1c0, r0c1, r1c2, r0c2);
		cells[5] = new MaskCell(r1c2, r0c1, r2c2, r0c2);
		cells[6] = new MaskCell(r2c2, r0c1, r4c0, r0c2);
		cells[7] = new MaskCell(r1c0, r0c2, r1c4, r0c3);
		cells[8] = new MaskCell(r1c4, r0c2, r2c4, r0c3);
		cells[9] = new MaskCell(r2c4, r0c2, r4c0, r0c3);
		cells[10] = new MaskCell(r1c0, r0c3, r1c3, r0c4);
		cells[11] = new MaskCell(r1c3, r0c3, r2c3, r0c4);
		cells[12] = new MaskCell(r2c3, r0c3, r4c0, r0c4);
	}
}
