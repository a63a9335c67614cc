/*
 * Builds one closed path per photo region and paints the regions into a bitmap, either as a hit
 * mask where region i has alpha i + 1 or as a dark-on-white thumbnail. Subclasses fill paths in
 * onSizeChanged after calling the base version, because every helper scales its fractions by the
 * stored width and height. The shared paint routine measures the stroke and corner ratios against
 * the shorter side. getBitmap borrows the same state at thumbnail size and then puts it back.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.velsavex.corephoto.surface.gesture.GestureDispatcher;

/**
 * A shape layout: one closed path per photo, rebuilt in pixels by each subclass in onSizeChanged
 * from helpers that take fractions of the width and height (y down). draw paints region i with
 * alpha i + 1 into the collage's ALPHA_8 hit mask; a later region replaces an earlier one where
 * they overlap, and the border is cut out between regions.
 */
public abstract class AbstractCurve implements PathShapeListener
{
	/**
	 * Null until a subclass builds them; getCount and getPathBounds treat null as having no
	 * regions.
	 */
	protected Path[] paths;
	protected int width, height;
	private int level, position;
	/**
	 * Both are fractions of the shorter side, applied in paint; a stroke of 0.01 on a 1000×800
	 * view cuts an 8 px line.
	 */
	private float strokeRatio = 0.01f, cornerRatio;
	private int thumbSize = 120;
	private Bitmap thumbnail;

	@Override
	public void onSizeChanged(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * xs and ys are fractions paired by index; ys must be at least as long as xs, and xs needs at
	 * least one point.
	 */
	protected Path polygonPath(float[] xs, float[] ys)
	{
		Path p = new Path();
		p.moveTo(xs[0] * width, ys[0] * height);
		for(int i = 1; i < xs.length; i++)
		{
			p.lineTo(xs[i] * width, ys[i] * height);
		}
		p.close();
		return p;
	}

	/**
	 * A star of 2·points corners at alternately rOuter and rInner, the first straight up.
	 */
	protected Path regularPolygonPath(float cx, float cy, float rOuter, float rInner, int points)
	{
		float[] xs = new float[points * 2], ys = new float[points * 2];
		for(int i = 0; i < xs.length; i++)
		{
			// Corners step π/points apart, starting straight up; with points 2 and equal radii,
			// the four corners at up, right, down and left make the turned square.
			double a = -Math.PI / 2 + i * Math.PI / points;
			float r = i % 2 == 0 ? rOuter : rInner;
			xs[i] = cx + (float) (r * Math.cos(a));
			ys[i] = cy + (float) (r * Math.sin(a));
		}
		return polygonPath(xs, ys);
	}

	protected Path circlePath(float cx, float cy, float r)
	{
		Path p = new Path();
		// The radius is scaled by width along x and by height along y, so the circle becomes an
		// ellipse on a non-square view.
		p.addOval(new RectF((cx - r) * width, (cy - r) * height, (cx + r) * width, (cy + r) * height), Path.Direction.CW);
		return p;
	}

	/**
	 * Straight edges through the anchors, then one cubic curve with the two control points back
	 * to the last anchor.
	 */
	protected Path bezierPath(float[] ax, float[] ay, float[] cx, float[] cy)
	{
		Path p = new Path();
		int n = ax.length;
		p.moveTo(ax[0] * width, ay[0] * height);
		// With two anchors there are no straight edges, only the curve from the first anchor to
		// the second; cx and cy need two entries each.
		for(int i = 1; i < n - 1; i++)
		{
			p.lineTo(ax[i] * width, ay[i] * height);
		}
		p.cubicTo(cx[0] * width, cy[0] * height, cx[1] * width, cy[1] * height, ax[n - 1] * width, ay[n - 1] * height);
		p.close();
		return p;
	}

	/**
	 * From (sx, sy) to the centre, then along the arc of radius r from startDeg through sweepDeg.
	 */
	protected Path sectorPath(float sx, float sy, float cx, float cy, float r, float startDeg, float sweepDeg)
	{
		Path p = new Path();
		p.moveTo(sx * width, sy * height);
		p.lineTo(cx * width, cy * height);
		// arcTo without forceMoveTo draws a line from the centre to the arc's start; angles are in
		// degrees, clockwise from +x in y-down space.
		p.arcTo(new RectF((cx - r) * width, (cy - r) * height, (cx + r) * width, (cy + r) * height), startDeg, sweepDeg);
		p.close();
		return p;
	}

	protected Path rectPath(float x, float y, float side)
	{
		Path p = new Path();
		// side scales by width and by height separately, so the square is a rectangle on a
		// non-square view.
		p.addRect(x * width, y * height, (x + side) * width, (y + side) * height, Path.Direction.CW);
		return p;
	}

	/**
	 * An equilateral triangle, apex up, with circumradius r.
	 */
	protected Path trianglePath(float cx, float cy, float r)
	{
		float[] xs = new float[3], ys = new float[3];
		for(int i = 0; i < 3; i++)
		{
			double a = -Math.PI / 2 + i * 2 * Math.PI / 3;
			xs[i] = cx + (float) (r * Math.cos(a));
			ys[i] = cy + (float) (r * Math.sin(a));
		}
		return polygonPath(xs, ys);
	}

	/**
	 * Region i gets alpha i + 1, unsmoothed so that each pixel holds one region's number.
	 */
	@Override
	public void draw(Canvas c)
	{
		// Every pixel is cleared first, so a region that shrank or moved leaves none of its old
		// numbers behind.
		c.drawColor(0, PorterDuff.Mode.CLEAR);
		paint(c, null, null);
	}

	private void paint(Canvas c, Integer fill, Integer border)
	{
		float side = Math.min(width, height);
		Paint p = new Paint();
		// SRC stores the paint's alpha as it is; blending two low alphas would give a value that
		// matches neither region.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		if(cornerRatio > 0)
		{
			p.setPathEffect(new CornerPathEffect(cornerRatio * side));
		}
		Paint cut = new Paint(p);
		cut.setStyle(Paint.Style.STROKE);
		cut.setStrokeWidth(strokeRatio * side);
		if(border == null)
		{
			// For the mask the outline is cleared, half its width on each side of the path, which
			// opens a gap between touching regions.
			cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		else
		{
			cut.setColor(border);
		}
		for(int i = 0; i < paths.length; i++)
		{
			p.setColor(fill == null ? Color.argb(i + 1, 0, 0, 0) : fill);
			c.drawPath(paths[i], p);
			// In Android a stroke width of zero draws a hairline, so a ratio of zero means no cut
			// at all.
			if(strokeRatio > 0)
			{
				// Each region is cut right after its fill, so a later fill covers an earlier
				// region's cut where the two overlap.
				c.drawPath(paths[i], cut);
			}
		}
	}

	/**
	 * Outlines region index with alpha 10, the mark of the selected region.
	 */
	@Override
	public void drawScaled(Canvas c, int index, int strokePx)
	{
		if(paths == null || index < 0 || index >= paths.length)
		{
			return;
		}
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(strokePx);
		p.setColor(Color.argb(10, 0, 0, 0));
		c.drawPath(paths[index], p);
	}

	@Override
	public int getCount()
	{
		return paths == null ? 0 : paths.length;
	}

	/**
	 * The pixel bounds of region i, or an empty rect before sizing or out of range.
	 */
	@Override
	public RectF getPathBounds(int i)
	{
		RectF r = new RectF();
		if(paths != null && i >= 0 && i < paths.length)
		{
			paths[i].computeBounds(r, true);
		}
		return r;
	}

	@Override
	public void setStrokeWidth(float strokeWidth)
	{
		strokeRatio = strokeWidth;
	}

	@Override
	public void setCornerRadius(float cornerRadius)
	{
		cornerRatio = cornerRadius;
	}

	@Override
	public void setMaxAlpha(int alpha)
	{
		position = alpha;
	}

	/**
	 * Stamps the level, the number of regions; it is known before the paths are built.
	 */
	@Override
	public void setShapeIndex(int index)
	{
		level = index;
	}

	@Override
	public int getLevel()
	{
		return level;
	}

	@Override
	public void setBitmapSize(int size)
	{
		thumbSize = size;
	}

	/**
	 * Dark regions on white, built once at the thumbnail size; the live paths and size are kept.
	 */
	@Override
	public Bitmap getBitmap()
	{
		if(thumbnail == null)
		{
			// The live paths, size and ratios are saved, because onSizeChanged in a subclass
			// rebuilds paths for the thumbnail size.
			Path[] live = paths;
			int w = width, h = height;
			float stroke = strokeRatio, corner = cornerRatio;
			thumbnail = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.RGB_565);
			Canvas c = new Canvas(thumbnail);
			c.drawColor(0xffffffff);
			onSizeChanged(thumbSize, thumbSize);
			// The thumbnail border is 0.04 of the side, which gives 4.8 px white lines at the
			// default 120, with square corners.
			strokeRatio = 0.04f;
			cornerRatio = 0;
			paint(c, 0xff313131, 0xffffffff);
			// Restores the saved path objects instead of rebuilding them, so the live view keeps
			// its pixel paths.
			paths = live;
			width = w;
			height = h;
			strokeRatio = stroke;
			cornerRatio = corner;
		}
		return thumbnail;
	}

	@Override
	public boolean onDrag(GestureDispatcher.DragInfo di, int width, int height)
	{
		return false;
	}

	@Override
	public String getMaskPath()
	{
		return null;
	}

	@Override
	public String getPreviewPath()
	{
		return null;
	}

	@Override
	public String getThumbnailPath()
	{
		return null;
	}

	@Override
	public String getSecondaryPath()
	{
		return null;
	}

	@Override
	public String getShaderSource()
	{
		return null;
	}

	@Override
	public int getKind()
	{
		return 0;
	}

	@Override
	public String[] getPaths()
	{
		return new String[0];
	}
}
