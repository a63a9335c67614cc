/*
 * Carries the values the home editor passes to the editor it opens, as plain public fields with no
 * checks.
 */
package com.velsavex.corephoto.render;

import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

/**
 * What the home editor hands to the editor it opens: the operation chosen on the home page, the
 * home renderer's EGL context (so the editor's surface shares its textures), its shared data, the
 * overlays to carry over, and whether the editor is the only one.
 */
public class RendererContext {
    public boolean pboRender;
    /**
     * An EGL10 context, the type RendererThread.getEglContext returns.
     */
    public EGLContext eglContext;
    public Object sharedData;
    /** The operation (mirror, collage layout, effect) chosen on the home page. */
    public ImageSource curOp;
    public List<Overlay> overlays;
    public boolean oneEditorMode;
}
