/*
 * Splits the spec into region strings once. On every size change it parses each string into
 * numbers and builds its pixel path with the AbstractCurve helpers. The order of regions in the
 * spec gives each region its mask number.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

/**
 * A shape layout written as one line of regions, separated by ';', each a letter and numbers in
 * fractions of the width and height (y down), read by the same helpers the other shapes call:
 * P x y x y ... a polygon; R left top right bottom a rectangle; Q x y side a square;
 * C cx cy r a circle; T cx cy r a triangle; S cx cy rOuter rInner points a star;
 * A sx sy cx cy r start sweep a sector. Later regions cover earlier ones where they overlap.
 */
public class SpecCurve extends AbstractCurve
{
	private final String[] regions;

	public SpecCurve(String spec)
	{
		regions = spec.split(";");
	}

	@Override
	public void onSizeChanged(int width, int height)
	{
		super.onSizeChanged(width, height);
		// A fresh array is built on each size change, with one path per region.
		paths = new Path[regions.length];
		for(int i = 0; i < regions.length; i++)
		{
			// Splitting on runs of spaces after trim lets extra spaces through; parts[0] holds the
			// letter, and only its first character counts.
			String[] parts = regions[i].trim().split(" +");
			float[] v = new float[parts.length - 1];
			for(int j = 0; j < v.length; j++)
			{
				v[j] = Float.parseFloat(parts[j + 1]);
			}
			paths[i] = region(parts[0].charAt(0), v);
		}
	}

	private Path region(char kind, float[] v)
	{
		switch(kind)
		{
			case 'R':
				// Two corners become four: R 0 0 .5 1 gives (0,0), (.5,0), (.5,1) and (0,1).
				return polygonPath(new float[] {v[0], v[2], v[2], v[0]}, new float[] {v[1], v[1], v[3], v[3]});
			case 'Q':
				return rectPath(v[0], v[1], v[2]);
			case 'C':
				return circlePath(v[0], v[1], v[2]);
			case 'T':
				return trianglePath(v[0], v[1], v[2]);
			case 'S':
				return regularPolygonPath(v[0], v[1], v[2], v[3], (int) v[4]);
			case 'A':
				return sectorPath(v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
			// Any other letter, P included, reads the numbers as corner pairs: P 0 0 1 0 1 1 gives
			// three corners, and an odd last number is dropped.
			default:
				float[] xs = new float[v.length / 2], ys = new float[v.length / 2];
				for(int j = 0; j < xs.length; j++)
				{
					xs[j] = v[2 * j];
					ys[j] = v[2 * j + 1];
				}
				return polygonPath(xs, ys);
		}
	}
}
