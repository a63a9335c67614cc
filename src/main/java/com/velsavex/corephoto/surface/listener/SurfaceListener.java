/*
 * Callbacks from the drawing surface to its host for surface lifecycle, busy indication, the
 * finished bitmap, and overlay removal, selection and movement.
 */
package com.velsavex.corephoto.surface.listener;

import android.graphics.Bitmap;

import com.velsavex.corephoto.surface.filter.overlay.Overlay;

public interface SurfaceListener {
	public void onSurfaceCreated();

	public void onSurfaceChanged();

	public void onViewReady();

	public void showBusyLayer();

	public void hideBusyLayer();

	public void onImageReady(Bitmap finalBitmap);

	public void onOverlayRemoved(Overlay overlay);

	public void onOverlaySelect(Overlay overlay);

	public void onOverlayMove(Overlay overlay);
}
