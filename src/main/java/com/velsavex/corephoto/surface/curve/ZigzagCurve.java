/*
 * Stands for the free collage among the layouts: it holds no photos and gives no paths or shader.
 * It only draws a fixed thumbnail once and then keeps it.
 */
package com.velsavex.corephoto.surface.curve;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The free-collage tile of the template screen: no fixed layout and no slots of its own; the free
 * editor opens empty and its ADD takes the photos. Its level 0 lies below every shape level, so it
 * never counts among them.
 */
public class ZigzagCurve implements BaseCurve
{
	/**
	 * getLevel always returns this, whatever photos the free editor later holds.
	 */
	private static final int SLOTS = 0;
	private int thumbSize = 120;
	/**
	 * Built on the first getBitmap; a later setBitmapSize does not redraw it.
	 */
	private Bitmap thumbnail;

	@Override
	public int getLevel()
	{
		return SLOTS;
	}

	@Override
	public void setBitmapSize(int size)
	{
		thumbSize = size;
	}

	/**
	 * Three tilted cards on white, in the dark of the other thumbnails.
	 */
	@Override
	public Bitmap getBitmap()
	{
		if(thumbnail == null)
		{
			thumbnail = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.RGB_565);
			Canvas c = new Canvas(thumbnail);
			c.drawColor(0xffffffff);
			Paint p = new Paint();
			float s = thumbSize;
			for(int i = 0; i < 3; i++)
			{
				c.save();
				// The cards turn -20, 0 and 20 degrees about their own centres, at x = 0.3, 0.5
				// and 0.7 of the side; later cards cover earlier ones.
				c.rotate(-20 + 20 * i, s * (0.3f + 0.2f * i), s * 0.5f);
				p.setColor(0xff313131);
				c.drawRect(s * (0.15f + 0.2f * i), s * 0.3f, s * (0.45f + 0.2f * i), s * 0.7f, p);
				p.setColor(0xffffffff);
				// The white face is inset by 0.02 of the side, which leaves a dark frame of 2.4 px
				// at the default size of 120.
				c.drawRect(s * (0.17f + 0.2f * i), s * 0.32f, s * (0.43f + 0.2f * i), s * 0.68f, p);
				c.restore();
			}
		}
		return thumbnail;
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
