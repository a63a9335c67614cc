/*
 * Sets up a three-input blend. The first source goes through blurOverlays[0], which renders into
 * framebuffer 3 whenever offline rendering is inactive. The second source, operations[2] and
 * operations[3] feed blurOverlays[1], which drives the cascade pass. setOperation resets positions
 * and cached output only when the first or second source changes by reference.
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
 * Blender 三个图片
 */
public class Blender3EditorSurface extends BlenderSurfaceBase {

	private ImageSource first;
	private ImageSource second;

	public Blender3EditorSurface(Context context, SurfaceListener listener, StringBuilder log) {
		super(context, listener, 3, log);
	}

	@Override
	public void addOverlays(String... paths) {

		if (paths != null && paths.length > 0) {
			for (int i = 0; i < paths.length; i++) {
				AngleBlurOverlay overlay;
				// Only the third overlay gets the true flag and is loaded here; the first two are
				// created with false and not loaded.
				if (i == 2) {
					overlay = new AngleBlurOverlay(paths[i], 0, overlays.size(), 1, true);
					overlay.load();
				} else {
					overlay = new AngleBlurOverlay(paths[i], 0, overlays.size(), 1, false);

				}
				overlays.add(overlay);

			}
		}
	}

	@Override
	public void reorderOverlays() {
		// Rotating by one turns [a, b, c] into [c, a, b]. The casts below need at least three
		// overlays, and only the overlay now at index 2 is flagged before indices 2 and 0 are
		// reloaded.
		Collections.rotate(overlays, 1);
		((AngleBlurOverlay) overlays.get(0)).setFlipped(false);
		((AngleBlurOverlay) overlays.get(1)).setFlipped(false);
		((AngleBlurOverlay) overlays.get(2)).setFlipped(true);
		overlays.get(2).load();
		overlays.get(0).load();
		clearRendered();
		requestRender();
		super.reorderOverlays();
	}

	@Override
	protected void drawFrame() {
		super.drawFrame();
		if (!OfflineRenderer.isActive()) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers.get(3));
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
			blurOverlays[0].draw();
		}

		super.drawCascades(blurOverlays[1]);
	}


	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		// Cascade textures pair up per stage: 0 and 1 for the first stage, 2 and 3 for the second.
		blurOverlays[0].setTextures(cascadeTextures[0], cascadeTextures[1]);
		blurOverlays[1].setTextures(cascadeTextures[2], cascadeTextures[3]);
	}


	@Override
	public void setOperation(final ImageSource... operations) {
		if (this.first != operations[0] || this.second != operations[1]) {
			this.first = operations[0];
			this.second = operations[1];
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
				// The runnable reads first and second when it runs, so a newer setOperation before
				// then changes what this call applies; operations needs at least four entries.
				blurOverlays[0].setInputs(new ImageSource[]{first});
				blurOverlays[1].setInputs(new ImageSource[]{second, operations[2], operations[3]});
				requestRender();
				listener.hideBusyLayer();
			}
		});
	}

}
