/*
 * Draws the camera texture through a SampleBlurOverlay several times, each pass in a viewport
 * inset further from every edge, giving nested copies. setCascadeCount sets the pass count and
 * derives the insets. drawFrame and setCascadeCount both lock this object, so a frame never draws
 * with a count and padding taken from different calls.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.blur.SampleBlurOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;
import com.velsavex.corephoto.logging.Logger;

public class CascadeShadowSurface extends CameraSurfaceView {

	private int cascadeCount;
	private int verticalPadding, horizontalPadding;

	public CascadeShadowSurface(Context context, SurfaceListener listener, StringBuilder log) {
		super(context, listener, log);
		splitV = 0.2f;
		cascadeCount = 1;
		verticalPadding = 0;
		horizontalPadding = 0;
	}

	@Override
	protected void drawFrame() {
		synchronized (this) {
			if (surfaceTexture != null) {
				((SampleBlurOverlay) currentOverlay).setDeltaH(splitV * 30.0f / surfaceWidth);
				((SampleBlurOverlay) currentOverlay).setDeltaV(splitV * 30.0f / surfaceHeight);
				currentOverlay.setInputTexture(textureId);
				// Pass i is inset by i paddings on each side. On 1000x2000 with count 3 the
				// padding is 100 by 200, so pass 1 gets (100, 200, 800, 1600) and pass 2 gets
				// (200, 400, 600, 1200). Passes with no positive width or height are skipped, and
				// a count of zero or less draws nothing.
				for (int i = 0; i < cascadeCount; i++) {
					int nowViewW = (int) surfaceWidth - horizontalPadding * i * 2;
					int nowViewH = (int) surfaceHeight - verticalPadding * i * 2;
					if (nowViewW > 0 && nowViewH > 0) {
						GLES20.glViewport(horizontalPadding * i, verticalPadding * i, nowViewW, nowViewH);
						currentOverlay.draw();
					}
				}
			}
		}
	}

	public synchronized void setCascadeCount(int cascadeCount) {
		this.cascadeCount = cascadeCount;
		float paddingPercent = 0.1f;
		// Above four cascades the inset shrinks: with 8 it is 0.4 / 8 = 0.05, so pass 7 is cut by
		// 2 * 7 * 0.05 = 70% of the width.
		if (cascadeCount > 4) {
			paddingPercent = 0.4f / cascadeCount;
		}
		// The padding is computed from the surface size at the time of this call; onSizeChanged
		// calls it again with the new size.
		verticalPadding = (int) (surfaceHeight * paddingPercent);
		horizontalPadding = (int) (surfaceWidth * paddingPercent);
		Logger.log("CameraGLSV", "updateCascadeCount() cascadeCount：" + cascadeCount + " surHeight:" + surfaceHeight
			+ " surWidth:" + surfaceWidth + " vPadding:" + verticalPadding + " hPadding:" + horizontalPadding);

	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		setCascadeCount(cascadeCount);
	}

	@Override
	protected void initRendering() {
		// The blur overlay must exist before the base initialisation runs.
		currentOverlay = new SampleBlurOverlay();
		super.initRendering();
	}

	public int getCascadeCount() {
		return cascadeCount;
	}
}
