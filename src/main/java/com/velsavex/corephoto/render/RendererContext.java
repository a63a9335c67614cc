package com.velsavex.corephoto.render;

import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

/**
 * What the home editor hands to its full-screen editor page: the operation that was tapped, the
 * photo layers its renderer already loaded, and the renderer thread's EGL context, so the page's
 * surface shares those layers' textures instead of loading the photos again.
 */
public class RendererContext {
    /** The operation the editor page opens with. */
    public ImageSource curOp;
    /** The renderer's photo layers, one per selected photo, in the order they were picked. */
    public List<Overlay> overlays;
    /** The editor is a page of the home, not a screen of its own. */
    public boolean oneEditorMode;
    public boolean pboRender;
    /** The renderer thread's context; null where the host has no EGL10 binding. */
    public EGLContext eglContext;
}
