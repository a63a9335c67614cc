/*
 * Draws the camera preview into each cell of a mask layout and captures the grid one cell at a
 * time. Each capture stores the current cell's pixels as a texture that later frames pass to the
 * split effect for that cell. Capturing the last cell instead reads the whole view and delivers
 * it. setOperation supplies the layout as operations[1] and restarts capture when it changes, and
 * cellCount links drawFrame, drawCapture and setOperation.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import com.velsavex.corephoto.surface.effect.frame.RoundedRectEffect;
import com.velsavex.corephoto.surface.effect.frame.SplitEffect;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.curve2.MaskCellBase;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;
import com.velsavex.corephoto.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoGridSurface extends CameraSurfaceView {

	private RoundedRectEffect gridRenderer;
	private MaskCellBase gridLayout;
	private List<Bitmap> bitmaps;
	/**
	 * Texture ids of captured cells, indexed by cell; 0 marks an empty slot, with room for 20.
	 */
	private int[] cellTextures = new int[20];
	/**
	 * Index of the cell the next capture stores, which also matches the number of bitmaps held.
	 */
	private int cellCount = 0;
	private int currentIndex;
	/**
	 * Fit result of computeCellScale, read by drawFrame right after it runs.
	 */
	private float scaleX, scaleY, offsetX, offsetY;
	private float borderWidth = 0.01f, borderRadius = 0.0f;

	public PhotoGridSurface(Context context, SurfaceListener callback, StringBuilder log) {
		super(context, callback, log);
		bitmaps = new ArrayList<Bitmap>();
	}

	private void computeCellScale() {
		// An out-of-range index leaves the previous scale and offsets in place.
		if (currentIndex >= gridLayout.getLevel()) {
			return;
		}
		// Find its scale percentage
		final RectF relRect = gridLayout.getPathBounds(currentIndex);
		// right and bottom serve as the cell's width and height fractions, here and in drawFrame.
		float rectW = relRect.right * surfaceWidth;
		float rectH = relRect.bottom * surfaceHeight;
		float fitW, fitH;
		// Fits the cell's aspect into the target along the limiting side. A 0.25 x 1.0 cell on
		// 1000x1000 is 250x1000, ratio 4. With a 1000x2000 target (ratio 2), fitH is 2000 and fitW
		// is 500. That gives scaleX 0.5, scaleY 1, offsetX 0.25 and offsetY 0, centring the
		// result.
		if (rectH >= rectW) {
			if (rectH / rectW >= targetHeight / targetWidth) {
				fitH = targetHeight;
				fitW = rectW * fitH / rectH;
			} else {
				fitW = targetWidth;
				fitH = rectH * fitW / rectW;
			}
		} else {
			if (rectW / rectH >= targetWidth / targetHeight) {
				fitW = targetWidth;
				fitH = rectH * fitW / rectW;
			} else {
				fitH = targetHeight;
				fitW = rectW * fitH / rectH;
			}
		}
		scaleX = fitW / targetWidth;
		scaleY = fitH / targetHeight;
		offsetX = (1 - scaleX) / 2;
		offsetY = (1 - scaleY) / 2;
	}

	private void recycleBitmaps() {
		for (Bitmap bmp : bitmaps) {
			if (bmp != null) {
				// These bitmaps are only the stored cell captures, so recycling frees them before
				// the list is emptied.
				bmp.recycle();
			}
		}
		bitmaps.clear();
	}

	@Override
	public void drawFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
		background.draw();
		for (int i = 0; i < gridLayout.getLevel(); i++) {
			final RectF relRect = gridLayout.getPathBounds(i);
			// Cells of 0.02 or less in either dimension skip this setup, yet the draws below still
			// run with the viewport and parameters the previous cell left.
			if (relRect.right > 0.02 && relRect.bottom > 0.02) {
				currentIndex = i;
				computeCellScale();
				currentOverlay.setOffsetX(offsetX);
				currentOverlay.setOffsetY(offsetY);
				currentOverlay.setScaleX(scaleX);
				currentOverlay.setScaleY(scaleY);
				((SplitEffect) currentOverlay).setSplitMode(i - cellCount);
				((SplitEffect) currentOverlay).setSplitTextureUnit(1);
				((SplitEffect) currentOverlay).setSplitTextureId(cellTextures[i]);

				float rectW = relRect.right * surfaceWidth;
				float rectH = relRect.bottom * surfaceHeight;
				GLES20.glViewport((int) (relRect.left * surfaceWidth), (int) (relRect.top * surfaceHeight), (int) rectW, (int) rectH);
				gridRenderer.setRatio(1.0f, rectW / rectH);
				gridRenderer.setClipRect(relRect);
				// Radius is rescaled to the cell: 0.02 on a 1000-wide surface in a 500-wide cell
				// gives 0.04.
				gridRenderer.setRadius(borderRadius * surfaceWidth / rectW);
			}

			currentOverlay.setInputTexture(textureId);
			currentOverlay.draw();
			gridRenderer.draw();
		}
	}

	public void updateBackground(final int color) {
		if (background != null) {
			// The top byte picks the mode. 0 applies a plain colour at once; 1 uses the low 24
			// bits as an index into imageSources on the GL thread. Any other type is ignored, and
			// 0x01000003 picks source 3.
			int type = (color >> 24) & 0xff;
			Logger.log("CameraGLSV", "updateBackground() type:" + type);
			if (type == 0) {
				background.setColor(color);
				gridRenderer.setColor(color);
				requestRender();
			} else if (type == 1) {
				queueEvent(new Runnable() {

					@Override
					public void run() {
						int index = color & 0x00ffffff;
						// An out-of-range index falls back to source 0.
						if (index >= imageSources.size()) {
							index = 0;
						}
						background.setInputs(new ImageSource[] { imageSources.get(index) });
						gridRenderer.setInputs(new ImageSource[] { imageSources.get(index) });
						gridRenderer.setColor(background.getColor());
						requestRender();
					}
				});
			}
		}
	}

	@Override
	protected void initRendering() {
		// Texture ids of an earlier GL context are gone with it.
		Arrays.fill(cellTextures, 0);
		// The grid renderer and split effect are created before the base initialisation runs.
		gridRenderer = new RoundedRectEffect();
		gridRenderer.init();
		currentOverlay = new SplitEffect();
		super.initRendering();
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		if (gridLayout != null) {
			gridLayout.setSize(surfaceWidth, surfaceHeight);
		}
	}

	@Override
	protected void drawCapture() {
		if (captureRequested) {
			Bitmap bitmap = null;
			// With level 4, calls at cellCount 0, 1 and 2 each store one cell and advance; the
			// call at 3 reads the whole view, delivers it and frees the stored bitmaps.
			if (cellCount == gridLayout.getLevel() - 1) {
				bitmap = readPixels(0, 0, getWidth(), getHeight());
				super.deliverImage(bitmap);
				recycleBitmaps();
			} else {
				RectF rect = gridLayout.getPathBounds(cellCount);
				// x and y come from left and top, the size from right and bottom as fractions of
				// the surface.
				bitmap = readPixels((int) (rect.left * surfaceWidth), (int) (rect.top * surfaceHeight), (int) (rect.right * surfaceWidth), (int) (rect.bottom * surfaceHeight));
				// Any texture already in the slot is deleted before the new one replaces it.
				GlTextureUtils.deleteTexture(cellTextures[cellCount]);
				cellTextures[cellCount] = GlTextureUtils.loadTexture(bitmap);
				bitmaps.add(bitmap);
				// Clearing the request keeps the next frame from capturing again.
				captureRequested = false;
				listener.onImageReady(null);
				cellCount++;
			}
		}
	}

	public void resetCapture() {
		// Only the position is reset; stored textures and bitmaps stay until replaced or recycled.
		this.cellCount = 0;
	}

	public float getBorderRadius() {
		return borderRadius;
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public void setBorderRadius(float borderRadius) {
		this.borderRadius = borderRadius;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
		// This needs a layout, which setOperation provides.
		gridLayout.setStrokeWidth(borderWidth);
	}

	@Override
	public void setOperation(final ImageSource... operations) {
		if (operations != null) {
			// A different layout object, compared by reference, frees held bitmaps and restarts
			// capture at cell 0; operations[1] must be a MaskCellBase.
			if (gridLayout != operations[1]) {
				recycleBitmaps();
				cellCount = 0;
				gridLayout = (MaskCellBase) operations[1];
				gridLayout.setSize(surfaceWidth, surfaceHeight);
				setBorderWidth(borderWidth);
			}
		}
		// Before initRendering has created the split effect, nothing is queued and no busy layer
		// is shown.
		if(currentOverlay != null){
			listener.showBusyLayer();
			queueEvent(new Runnable() {
				@Override
				public void run() {
					currentOverlay.setInputs(operations);
					// This runs with whatever currentIndex the last drawn frame left.
					computeCellScale();
					listener.hideBusyLayer();
				}
			});
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.log("CameraGLSV", "surfaceDestroyed Start");
		// Bitmaps are recycled before the base tears down the surface.
		recycleBitmaps();
		super.surfaceDestroyed(holder);
		Logger.log("CameraGLSV", "surfaceDestroyed End");
	}
	

}
