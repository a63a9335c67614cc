/*
 * Overlay editor surface whose addOverlays wraps each path in a BaseLayer and makes the list's
 * first entry the overlay being edited; all other behavior is inherited from
 * OverlayEditorGLSurfaceView.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;

import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

public class PlainOverlayGLSurface extends OverlayEditorGLSurfaceView {

    public PlainOverlayGLSurface(Context context, SurfaceListener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths != null) {
            for (String path : paths) {
                BaseLayer overlay = new BaseLayer(path, 0, 0, 1);
                overlays.add(overlay);
            }
            // The first entry of the whole list becomes current, which is an earlier overlay if
            // the list already held any.
            currentOverlay = (EditableOverlay) overlays.get(0);
        }
    }
}
