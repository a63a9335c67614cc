/*
 * Parses a layout string into lines and cells by recursive descent. The constructor makes the four
 * frame lines; node then walks the string with the shared cursor at, adding one line per split
 * value and one cell per undivided part; link finally gives each line its parents and children
 * from the cells. The base array is sized by countCells before parsing, so both must count the
 * same cells. Lines are kept in creation order: the left, right, bottom and top frames, then split
 * lines depth first.
 */
package com.velsavex.corephoto.surface.curve2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A cell mask built from a one-line layout, as ThirteenCellMask is written out by hand:
 * "V.2,.5,.8(H.25,.5,.75;H.3,.6;H.35,.65;H.3,.6)". V splits its area into columns at the given
 * fractions of its width, H into rows at fractions of its height (y up); the parts in brackets,
 * separated by ';', split each column or row further, and "_" or no brackets leaves them whole.
 * Cells are numbered depth first. The parent and child lines of each line follow from the cells.
 */
public class SplitMask extends MaskCellBase
{
	private final String spec;
	private int at;
	private final List<MaskPoint> lines = new ArrayList<>();
	private final List<MaskCell> built = new ArrayList<>();

	public SplitMask(String spec)
	{
		super(countCells(spec));
		this.spec = spec;
		MaskPoint l = line(0, true, null, null), r = line(1, true, null, null);
		MaskPoint b = line(0, false, l, r), t = line(1, false, l, r);
		l.startCorner = r.startCorner = b;
		l.endCorner = r.endCorner = t;
		node(l, r, b, t);
		// List.toArray fills the given array only when it has room, so countCells must give
		// exactly the number of cells node built.
		built.toArray(cells);
		points = lines.toArray(new MaskPoint[0]);
		link();
	}

	/**
	 * The number of cells a layout gives: one more than the split values, counted in every node.
	 */
	static int countCells(String spec)
	{
		int n = 1;
		// Each run of digits, dots and commas holds one split's values. The class example gives
		// groups of 3, 3, 2, 2 and 2 values, so 1 + 12 = 13 cells; a '_' or an empty spec adds
		// nothing.
		for(String part : spec.split("[^0-9.,]+"))
		{
			if(!part.isEmpty())
				n += part.split(",").length;
		}
		return n;
	}

	private MaskPoint line(float position, boolean vertical, MaskPoint from, MaskPoint to)
	{
		MaskPoint p = new MaskPoint(position, vertical);
		p.startCorner = from;
		p.endCorner = to;
		lines.add(p);
		return p;
	}

	private void node(MaskPoint l, MaskPoint r, MaskPoint b, MaskPoint t)
	{
		char kind = at < spec.length() ? spec.charAt(at) : '_';
		if(kind != 'V' && kind != 'H')
		{
			// A leaf consumes exactly one character, so an undivided part inside brackets must be
			// written as '_'.
			at++;
			built.add(new MaskCell(b, l, t, r));
			return;
		}
		int start = ++at;
		while(at < spec.length() && "0123456789.,".indexOf(spec.charAt(at)) >= 0)
			at++;
		// A letter followed by no values gives a single empty string, which Float.parseFloat
		// rejects with NumberFormatException.
		String[] values = spec.substring(start, at).split(",");
		boolean vertical = kind == 'V';
		MaskPoint[] edges = new MaskPoint[values.length + 2];
		edges[0] = vertical ? l : b;
		edges[edges.length - 1] = vertical ? r : t;
		float low = edges[0].position, high = edges[edges.length - 1].position;
		for(int i = 0; i < values.length; i++)
		{
			// Values are fractions of the parent span, not of the square: in a column from x = .2
			// to .5, a value of .5 puts the line at .35.
			float f = low + Float.parseFloat(values[i]) * (high - low);
			edges[i + 1] = vertical ? line(f, true, b, t) : line(f, false, l, r);
		}
		boolean nested = at < spec.length() && spec.charAt(at) == '(';
		for(int i = 0; i + 1 < edges.length; i++)
		{
			// Skips '(' before the first part and ';' before each later one.
			if(nested)
				at++;
			if(!nested)
				built.add(vertical ? new MaskCell(b, edges[i], t, edges[i + 1]) : new MaskCell(edges[i], l, edges[i + 1], r));
			else if(vertical)
				node(edges[i], edges[i + 1], b, t);
			else
				node(l, r, edges[i], edges[i + 1]);
		}
		if(nested)
			at++;
	}

	/**
	 * Each cell's greater line is a parent of its lesser one, and the lesser a child of the greater.
	 */
	private void link()
	{
		Map<MaskPoint, Set<MaskPoint>> up = new LinkedHashMap<>(), down = new LinkedHashMap<>();
		for(MaskCell c : cells)
		{
			// In the class example, the column line at x = .2 gets the frame line at 0 as its only
			// child and the line at .5 as its only parent, so it moves from .05 to .45.
			add(up, c.top, c.bottom);
			add(down, c.bottom, c.top);
			add(up, c.left, c.right);
			add(down, c.right, c.left);
		}
		for(MaskPoint p : points)
		{
			if(up.containsKey(p))
				setParents(p, up.get(p).toArray(new MaskPoint[0]));
			if(down.containsKey(p))
				setChildren(p, down.get(p).toArray(new MaskPoint[0]));
		}
	}

	private static void add(Map<MaskPoint, Set<MaskPoint>> map, MaskPoint key, MaskPoint value)
	{
		if(!map.containsKey(key))
			map.put(key, new LinkedHashSet<MaskPoint>());
		map.get(key).add(value);
	}
}
