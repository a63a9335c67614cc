/*
 * Sets up a four-input blend. The first two sources each render through their own blur stage into
 * framebuffers 4 and 5 when offline rendering is inactive. The third source, with operations[3]
 * and operations[4], feeds the third stage, which drives the cascade pass. setOperation resets
 * positions and cached output only when one of the first three sources changes by reference.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.blur.AngleBlurOverlay;
import com.velsavex.corephoto.surface.blur.SampleBlurOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.BlenderSurfaceBase;
import com.velsavex.corephoto.surface.renderer.OfflineRenderer;

import java.util.Collections;

/**
 * Blender 四个图片
 */
public class Blender4EditorSurface extends BlenderSurfaceBase {

	private ImageSource first;
	private ImageSource second;
	private ImageSource third;

	public Blender4EditorSurface(Context context, SurfaceListener listener, StringBuilder log) {
		super(context, listener, 4, log);
	}

	@Override
	public void addOverlays(String... paths) {

		if (paths != null && paths.length > 0) {
			for (String path : paths) {
				// Every overlay here is created with the false flag and left unloaded.
				AngleBlurOverlay overlay = new AngleBlurOverlay(path, 0, overlays.size(), 1, false);
				overlays.add(overlay);

			}
		}
	}

	@Override
	public void reorderOverlays() {
		// Rotating by one moves the last overlay to the front, so [a, b, c, d] becomes [d, a, b,
		// c].
		Collections.rotate(overlays, 1);
		super.reorderOverlays();
	}

	@Override
	protected void drawFrame() {
		super.drawFrame();
		if (!OfflineRenderer.isActive()) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers.get(4));
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
			blurOverlays[0].draw();
			// The second stage gets its own framebuffer, so the first stage's output in
			// framebuffer 4 is not overwritten.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers.get(5));
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
			blurOverlays[1].draw();
		}

		super.drawCascades(blurOverlays[2]);
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		blurOverlays[0].setTextures(cascadeTextures[0], cascadeTextures[1]);
		blurOverlays[1].setTextures(cascadeTextures[2], cascadeTextures[3]);
		// Cascade textures pair up per stage: 0 and 1, 2 and 3, then 4 and 5.
		blurOverlays[2].setTextures(cascadeTextures[4], cascadeTextures[5]);
	}



	@Override
	public void setOperation(final ImageSource... operations) {
		if (this.first != operations[0] || this.second != operations[1] || this.third != operations[2]) {
			this.first = operations[0];
			this.second = operations[1];
			this.third = operations[2];
			for (Overlay overlay : overlays) {
				overlay.resetPosition();
			}
			for (SampleBlurOverlay divider : blurOverlays) {
				divider.resetPosition();
			}
			clearRendered();
		}
		listener.showBusyLayer();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				// The runnable reads first, second and third when it runs, not when it is queued;
				// operations needs at least five entries.
				blurOverlays[0].setInputs(new ImageSource[]{first});
				blurOverlays[1].setInputs(new ImageSource[]{second});
				blurOverlays[2].setInputs(new ImageSource[]{third, operations[3], operations[4]});
				requestRender();
				listener.hideBusyLayer();
			}
		});
	}

}
