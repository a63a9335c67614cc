/*
 * Models a mask as rectangular cells whose edges are shared, movable MaskPoint positions in unit
 * space; each subclass constructor must fill points and cells and wire every point's corners,
 * parents and children. A touch selects the first point whose contains() accepts it, and later
 * drags move that point by the gesture delta divided by the view size. Cells are painted as dark
 * rectangles, shrunk by per-edge insets, on white to make a cached, vertically flipped thumbnail.
 * findCellAt maps a position to a cell index using the raw, un-inset edges.
 */
package com.velsavex.corephoto.surface.curve2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velsavex.corephoto.surface.gesture.GestureDispatcher;
import com.velsavex.corephoto.surface.curve.AdjustableCurve;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;

public abstract class MaskCellBase extends Overlay implements AdjustableCurve
{
	/**
	 * These are static, so every mask instance shares the same boundary points at 0 and 1; they
	 * serve as corners for the outer edges.
	 */
	protected static final MaskPoint startPoint = new MaskPoint(0, true), endPoint = new MaskPoint(1, true);
	/**
	 * Set by the subclass constructor; setStrokeWidth and containsPoint iterate it, so it must be
	 * non-null before either of them runs.
	 */
	protected MaskPoint[] points;
	private RectF scratchRect;
	protected MaskCell[] cells;
	protected float inset = 0.01f;
	private Bitmap thumbnail;
	private int thumbSize;
	private MaskPoint selected;
	/**
	 * Holds the selected point's position at touch time; each drag is applied relative to this
	 * value rather than added to the last move.
	 */
	private float dragOffset;

	public MaskCellBase(int count)
	{
		super("", -1, -1);
		cells = new MaskCell[count];
		scratchRect = new RectF();
		thumbSize = 120;
	}

	private RectF toRect(MaskCell mc)
	{
		// Creates a new rectangle on every call, so a result a caller already holds is not changed
		// by later calls here or in insetRect and getPathBounds.
		scratchRect = new RectF();
		scratchRect.left = mc.left.position;
		scratchRect.top = mc.top.position;
		scratchRect.right = mc.right.position;
		scratchRect.bottom = mc.bottom.position;
		return scratchRect;
	}

	private void drawCells(Canvas c, int width, int height)
	{

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffffffff);
		// The white background goes down first and the cells are painted over it in dark gray, so
		// the inset gaps between cells stay white.
		c.drawPaint(paint);

		paint.setColor(0xff313131);
		for(MaskCell cell : cells)
		{
			RectF inset = insetRect(cell);
			int l, t, r, b;
			// The casts truncate: with width 120, an edge at 0.204 lands on pixel 24, not 24.48.
			l = (int) (inset.left * width);
			t = (int) (inset.top * height);
			r = (int) (inset.right * width);
			b = (int) (inset.bottom * height);

			c.drawRect(l, t, r, b, paint);
		}
	}

	private RectF insetRect(MaskCell mc)
	{
		scratchRect = new RectF();
		// Each side moves inward by its own point's inset, so two cells that share a point each
		// lose that inset, and the gap between them is twice its width.
		scratchRect.left = mc.left.position + mc.left.getInset();
		scratchRect.top = mc.top.position + mc.top.getInset();
		scratchRect.right = mc.right.position - mc.right.getInset();
		scratchRect.bottom = mc.bottom.position - mc.bottom.getInset();
		return scratchRect;
	}

	@Override
	public synchronized RectF getPathBounds(int i)
	{
		scratchRect = new RectF();
		float scaleX = 1;
		float scaleY = 1;
		// Insets are in unit space on both axes, so the longer axis is scaled by the aspect ratio
		// to make them equal in pixels. For example, width 200 and height 100 give scaleX 0.5, and
		// a 0.01 inset becomes 1 pixel on each axis. A zero dimension leaves both scales at 1.
		if(getHeight() != 0 && getWidth() != 0)
		{
			if(getWidth() > getHeight())
			{
				scaleX = getHeight() / getWidth();
			}
			else
			{
				scaleY = getWidth() / getHeight();
			}
		}

		// An index out of range returns an all-zero rectangle instead of failing.
		if(i >= 0 && i < cells.length)
		{
			MaskCell mc = cells[i];
			// right and bottom hold the cell's width and height
			scratchRect.left = mc.left.position + mc.left.getInset() * scaleX;
			scratchRect.top = mc.top.position + mc.top.getInset() * scaleY;
			scratchRect.right = mc.right.position - scratchRect.left - mc.right.getInset() * scaleX;
			scratchRect.bottom = mc.bottom.position - scratchRect.top - mc.bottom.getInset() * scaleY;

		}

		return scratchRect;
	}

	@Override
	public void reset()
	{
	}

	@Override
	public String getPreviewPath()
	{
		return null;
	}

	@Override
	public void setStrokeWidth(float strokeWidth)
	{
		// The value is also kept in inset, so getBitmap can restore it after drawing the thumbnail
		// with its own width.
		inset = strokeWidth;
		for(MaskPoint p : points)
		{
			p.setInset(strokeWidth);
		}
	}

	@Override
	public void setSize(float width, float height)
	{
		this.setWidth(width);
		this.setHeight(height);
	}

	@Override
	public void setCornerRadius(float cornerRadius)
	{

	}

	@Override
	public void setMaxAlpha(int alpha)
	{

	}

	@Override
	public int getLevel()
	{
		return cells.length;
	}

	protected void setCorners(MaskPoint mp, MaskPoint a, MaskPoint b)
	{
		mp.startCorner = a;
		mp.endCorner = b;
	}

	protected void setParents(MaskPoint mp, MaskPoint... ps)
	{
		mp.parents = ps;
	}

	protected void setChildren(MaskPoint mp, MaskPoint... ps)
	{
		mp.children = ps;
	}

	protected void fillArray(MaskPoint[] mps, MaskPoint... ps)
	{
		// Copies mps.length entries, so ps must supply at least that many; any extra entries are
		// ignored.
		for(int i = 0; i < mps.length; i++)
		{
			mps[i] = ps[i];
		}
	}

	@Override
	public void setBitmapSize(int size)
	{
		// Read only when the thumbnail is first built; changing it later does not resize the
		// cached bitmap.
		thumbSize = size;
	}

	@Override
	public boolean containsPoint(float x, float y)
	{
		synchronized(this)
		{
			// Cleared first, so a touch that hits no point drops any earlier selection, and later
			// drags then move nothing.
			selected = null;
			for(MaskPoint p : points)
			{
				// When several points overlap, the first match in array order wins.
				if(p.contains(x, y))
				{
					selected = p;
					dragOffset = selected.position;
					break;
				}
			}
			return selected != null;
		}
	}

	@Override
	public synchronized boolean onDrag(GestureDispatcher.DragInfo di, int width, int height)
	{
		if(selected != null)
		{
			// The delta is converted to unit space by the view size, and dy is subtracted because
			// y here runs bottom-up, as in findCellAt and the flipped thumbnail. The method
			// returns true even when nothing is selected.
			selected.moveTo(dragOffset + di.getDx() / getWidth(), dragOffset - di.getDy() / getHeight());
		}
		return true;
	}

	@Override
	public String getSecondaryPath()
	{
		return null;
	}

	@Override
	public String getThumbnailPath()
	{
		return null;
	}

	@Override
	public String getMaskPath()
	{
		return null;
	}

	@Override
	public String getShaderSource()
	{
		// GLSL fragment: a negative splitMode samples inputImageTextureSplit, zero keeps texel,
		// and any positive value washes it toward gray, e.g. a channel of 0 becomes 0.6 and 1
		// stays 1.
		return "if(splitMode<0){\n" +
				"\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n" +
				"}else if(splitMode==0){\n" +
				"\t//render camera\n" +
				"}else{\n" +
				"\ttexel=texel*0.4+ vec3(0.6,0.6,0.6);\n" +
				"}\n";
	}

	@Override
	public String[] getPaths()
	{
		return new String[0];
	}

	@Override
	public Bitmap getBitmap()
	{
		// Built once and cached, so later calls return the same bitmap.
		if(thumbnail == null)
		{
			thumbnail = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.RGB_565);
			Canvas thumbCanvas = new Canvas(thumbnail);
			float oldSize = inset;
			// Draws with a 0.04 inset so the gaps are visible at thumbnail size, then restores the
			// previous width on both the field and the points.
			inset = 0.04f;
			this.setStrokeWidth(inset);
			drawCells(thumbCanvas, thumbSize, thumbSize);
			inset = oldSize;
			this.setStrokeWidth(inset);
			// flip vertically
			Matrix m = new Matrix();
			m.preScale(1, -1);
			// createBitmap can return its source unchanged, so the original is recycled only when
			// a different bitmap comes back.
			Bitmap flipped = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), m, true);
			if(thumbnail != flipped)
				thumbnail.recycle();
			thumbnail = flipped;

		}
		return thumbnail;
	}

	@Override
	public int getKind()
	{
		return 0;
	}

	public int findCellAt(float x, float y)
	{
		int result = -1;
		// Flips y into cell space. The containment test is strict and ignores insets, so a
		// position exactly on an edge matches no cell and -1 is returned.
		y = 1 - y;
		for(int i = 0; i < cells.length; i++)
		{
			RectF loc = toRect(cells[i]);

			if(loc.left < x && loc.right > x && loc.top < y && loc.bottom > y)
			{
				result = i;
				break;
			}
		}
		return result;
	}
}
