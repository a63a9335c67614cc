/*
 * Sets up a two-input blend editor. addOverlays creates AngleBlurOverlay layers, and setOperation
 * hands the image sources to the first blur stage on the GL thread. drawFrame renders the base
 * frame and then cascades through that same stage. setOperation resets positions and cached output
 * only when the first source changes by reference.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;

import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.blur.AngleBlurOverlay;
import com.velsavex.corephoto.surface.blur.SampleBlurOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.BlenderSurfaceBase;
import com.velsavex.corephoto.logging.Logger;

import java.util.Collections;

public class Blender2EditorSurface extends BlenderSurfaceBase {

	protected ImageSource operation;

	

	public Blender2EditorSurface(Context context, SurfaceListener listener, StringBuilder log) {
		super(context, listener, 2, log);
	}

	@Override
	public void addOverlays(String... paths) {
		logBuilder.append(" Blender2EditorGLSV.addOverlays()");
		if (paths != null && paths.length > 0) {
			//适配只有一张图片的情况。
			if (paths.length == 1)
			{
				// A single path is used twice, so a non-empty call always yields at least two
				// overlays.
				paths = new String[]{paths[0], paths[0]};
			}
			for (String path : paths) {
				// The index argument is the list size before this add, so new overlays are
				// numbered in order after any already present.
				AngleBlurOverlay overlay = new AngleBlurOverlay(path, 0, overlays.size(), 1, true);
				overlays.add(overlay);
				overlay.load();

			}
			// When both paths match, including the single-path case, the overlay at list index 1
			// is loaded a second time.
			if (paths[0].equals(paths[1])) {
				overlays.get(1).load();
			}
		}
	}

	@Override
	public void reorderOverlays() {
		// Rotating by one moves the last overlay to the front, so [a, b] becomes [b, a] before the
		// base reorders.
		Collections.rotate(overlays, 1);
		super.reorderOverlays();
	}

	@Override
	protected void drawFrame() {
		super.drawFrame();
		super.drawCascades(blurOverlays[0]);
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		// The textures used are those present once the base call has returned.
		blurOverlays[0].setTextures(cascadeTextures[0], cascadeTextures[1]);
	}


	@Override
	public void setOperation(final ImageSource... operations) {
		if(this.operation != operations[0])
		{
			this.operation = operations[0];
			Logger.log("CmGLSV", "setOperations() resetPos()");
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
				blurOverlays[0].setInputs(operations);
				requestRender();
				listener.hideBusyLayer();
			}
		});
	}

}
