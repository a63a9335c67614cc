/*
 * Camera surface whose stencil mask is a SplitPatternFilter, created before the parent's
 * initRendering so the parent sets it up. The stencil is drawn only while a mask is pending.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;

import com.velsavex.corephoto.surface.pattern.SplitPatternFilter;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;

public class ShapeSurfaceView extends CameraSurfaceView {

    public ShapeSurfaceView(Context context, SurfaceListener listener, StringBuilder builder) {
        super(context, listener, builder);
    }

    @Override
    protected void drawStencil() {
        if(pendingMask != null) {
            // Relies on initRendering having assigned this filter type.
            SplitPatternFilter patternFilter = (SplitPatternFilter) stencilMaskLayer;
            patternFilter.setPatternTexture(maskTextureId);
            super.drawStencil();
        }
    }

    @Override
    protected void initRendering() {
        stencilMaskLayer = new SplitPatternFilter(7);
        super.initRendering();
    }
}
