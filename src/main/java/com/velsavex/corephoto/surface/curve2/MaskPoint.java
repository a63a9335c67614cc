/*
 * Models one line of a cell mask. contains tests whether a touch hits the line, and moveTo drags
 * it within the room its neighbouring lines leave. Both do nothing for a line that lacks parents
 * or children, which is how frame lines stay fixed. startCorner and endCorner must be set before
 * contains is called on a movable line.
 */
package com.velsavex.corephoto.surface.curve2;

/**
 * A straight line of a cell mask: a column line at x = position when vertical, else a row line at
 * y = position (y up). It reaches from startCorner to endCorner along its length; parents are the
 * lines on its greater side and children those on its lesser side, and it moves only between them.
 * The frame lines have no parents or no children and stay put.
 */
public class MaskPoint
{
	/** How near, as a fraction of the square, a touch must be to pick the line. */
	private static final float TOUCH = 0.04f;
	/** The narrowest a cell may be dragged. */
	private static final float GAP = 0.05f;

	public float position;
	public final boolean vertical;
	public MaskPoint startCorner, endCorner;
	public MaskPoint[] parents, children;
	private float inset;

	public MaskPoint(float position, boolean vertical)
	{
		this.position = position;
		this.vertical = vertical;
	}

	public float getInset()
	{
		return inset;
	}

	public void setInset(float inset)
	{
		this.inset = inset;
	}

	/**
	 * Whether (x, y), in fractions with y up, lies on this movable line.
	 */
	public boolean contains(float x, float y)
	{
		if(parents == null || children == null)
		{
			return false;
		}
		float across = vertical ? x : y;
		float along = vertical ? y : x;
		// The touch must be within TOUCH across the line and strictly between its corner lines
		// along it. A vertical line at .5 running from y = 0 to 1 takes (.53, .2), but not (.55,
		// .2) or (.5, 0).
		return Math.abs(across - position) < TOUCH && along > startCorner.position && along < endCorner.position;
	}

	/**
	 * Moves to x when vertical, else to y, kept between the nearest child and parent lines.
	 */
	public void moveTo(float x, float y)
	{
		if(parents == null || children == null)
		{
			return;
		}
		// The bounds start at the square's edges and are narrowed to the highest child and the
		// lowest parent; an empty array leaves that bound at 0 or 1.
		float low = 0, high = 1;
		for(MaskPoint c : children)
		{
			low = Math.max(low, c.position);
		}
		for(MaskPoint p : parents)
		{
			high = Math.min(high, p.position);
		}
		float to = vertical ? x : y;
		// The line keeps GAP from each neighbour: children at .2 and parents at .5 allow .25 to
		// .45, so a drag to .9 lands at .45. If the neighbours are less than 2 * GAP apart, the
		// outer max wins and the line sits at low + GAP.
		position = Math.max(low + GAP, Math.min(high - GAP, to));
	}
}
