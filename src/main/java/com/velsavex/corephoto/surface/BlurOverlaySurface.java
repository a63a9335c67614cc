/*
 * Adds VignetteOverlay layers that all share one blur distance. setBlurDis updates that distance
 * and pushes it to every overlay already in the list.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;

import com.velsavex.corephoto.surface.blur.VignetteOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;

public class BlurOverlaySurface extends CollageForegroundGLSurfaceView {
	
	private float blurDis = 0.05F;
	
	
	public BlurOverlaySurface(Context context, SurfaceListener callback, StringBuilder log) {
		super(context, callback, log);
	}

	
	@Override
	public void addOverlays(String... paths) {
		if (paths != null) {
			// One z value, computed before any add, is shared by the whole batch: two paths added
			// to a surface holding three overlays give 5 to both.
			int zIndex = paths.length + overlays.size();
			for (String path : paths) {
				VignetteOverlay overlay = new VignetteOverlay(getContext(), path, 0);
				overlay.setPosition(nextOverlayId++);
				overlay.setGammaType(zIndex);
				overlay.setBlurDistance(blurDis);
				overlays.add(overlay);
				// A lone path added to a surface that already held an overlay becomes the
				// selection, and the listener is told of both the select and the move.
				if (paths.length == 1 && overlays.size() > 1) {
					selectedOverlay = overlay;
					listener.onOverlaySelect(overlay);
					listener.onOverlayMove(overlay);
				}
			}
		}
	}

	public float getBlurDis() {
		return blurDis;
	}

	public void setBlurDis(float blurDis) {
		this.blurDis = blurDis;
		if(overlays != null){
			// The cast needs each overlay to be a VignetteOverlay, which is what addOverlays
			// creates.
			for (int i=0;i<overlays.size();i++) {
				((VignetteOverlay)overlays.get(i)).setBlurDistance(blurDis);
			}
		}
	}
	
}
