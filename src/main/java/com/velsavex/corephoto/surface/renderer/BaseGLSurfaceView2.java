/*
 * Hosts the GL render thread for the editor surfaces and forwards its lifecycle to a
 * SurfaceListener. Frames run only after requestRender, because rendering is on demand. When the
 * surface is created the view records the GL limits and builds its background; on each size change
 * it sets the viewport and resizes what it draws. Each frame first runs checkGlError, which
 * subclasses extend to draw, then drawCapture, which reads the finished frame back if a capture
 * was asked for. Public setters move work onto the GL thread with queueEvent before they touch
 * layers.
 */
package com.velsavex.corephoto.surface.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.filter.ColorOverlayFilter;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * The root GL view of every editor and camera: GLES 2 with an RGBA8888 config that has depth and
 * an 8-bit stencil, rendered on demand. It tells its listener when the surface is made and sized,
 * draws each frame through {@link #drawFrame()} and reads the frame back for a capture.
 */
public class BaseGLSurfaceView2 extends GLSurfaceView implements GLSurfaceView.Renderer {
    /** Used when GL reports no maximum texture size. */
    public static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;
    /**
     * Static, so every instance shares the value from the last created surface; it holds the
     * default until a surface exists.
     */
    public static int maxTextureSize = DEFAULT_MAX_TEXTURE_SIZE;

    /**
     * Used without a null check, so it must be given.
     */
    protected SurfaceListener listener;
    /**
     * The GL thread appends limits, GL errors and failures to this builder, which may be shared
     * with the caller.
     */
    protected StringBuilder logBuilder;
    /**
     * Taken from the last onSurfaceChanged and cast to int wherever GL needs a size.
     */
    protected float surfaceWidth, surfaceHeight;
    protected EditableOverlay currentOverlay;
    protected ColorOverlayFilter background;
    /**
     * EffectSurfaceBase turns this fraction into its blur step; 0.3 until set.
     */
    protected float splitV = 0.3f;
    protected boolean captureRequested;
    protected boolean pboCapture;
    protected String glRenderer = "";
    private float whRatio;
    /**
     * Read only when EGL makes a context, so it must be set before the surface is created.
     */
    private EGLContext sharedEglContext;

    public BaseGLSurfaceView2(Context context, SurfaceListener listener, StringBuilder logBuilder) {
        super(context);
        this.listener = listener;
        this.logBuilder = logBuilder != null ? logBuilder : new StringBuilder();
        setEGLContextClientVersion(2);
        // 8 bits each for red, green, blue and alpha, 16-bit depth and 8-bit stencil; drawFrame
        // clears the stencil each frame.
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        // Must come before setRenderer, because GLSurfaceView refuses EGL setters after it.
        setEGLContextFactory(new SharedContextFactory());
        setRenderer(this);
        // A frame runs only when requestRender is called.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Makes the GLES 2 context, sharing the given one's objects when set. */
    private class SharedContextFactory implements EGLContextFactory {
        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            // With no shared context the new one stands alone; with one set, the two contexts
            // share textures and buffers.
            EGLContext share = sharedEglContext != null ? sharedEglContext : EGL10.EGL_NO_CONTEXT;
            return egl.eglCreateContext(display, config, share, attributes);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    public void setSharedEglContext(EGLContext eglContext) {
        sharedEglContext = eglContext;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] size = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        // A zero or negative answer falls back to 2048, so later size limits never become 0.
        maxTextureSize = size[0] > 0 ? size[0] : DEFAULT_MAX_TEXTURE_SIZE;
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        glRenderer = renderer != null ? renderer : "";
        logBuilder.append(" maxTextureSize:").append(maxTextureSize).append(" renderer:").append(glRenderer);
        // Runs before the listener is told, so the background already exists when the listener
        // reacts.
        initRendering();
        listener.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // Layers are resized before the listener hears of it, so its callbacks see the new size in
        // place.
        onSizeChanged();
        listener.onSurfaceChanged();
        listener.onViewReady();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Subclasses override checkGlError to draw the whole frame, so this call must stay before
        // drawCapture reads the pixels.
        checkGlError();
        drawCapture();
    }

    /** Builds what the surface draws; on the GL thread, once a context exists. */
    protected void initRendering() {
        if (background == null) {
            background = new ColorOverlayFilter();
            background.init();
        }
    }

    /** The surface size is known in surfaceWidth and surfaceHeight. */
    public void onSizeChanged() {
        if (background != null) background.setSurfaceSize(surfaceWidth, surfaceHeight);
    }

    /** The per-frame entry: subclasses draw, then call this to log any GL error. */
    protected void checkGlError() {
        // One call reads one error flag, so at most one error is logged per frame.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            logBuilder.append(" glError:").append(error);
            Logger.log("BaseGLSurfaceView2", "glError " + error);
        }
    }

    /** Draws the frame. */
    protected void drawFrame() {
        // Clears colour and stencil only; depth keeps what it held.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        if (currentOverlay != null) currentOverlay.draw();
    }

    /** After the frame: a requested capture reads it back and hands it on. */
    protected void drawCapture() {
        if (captureRequested) {
            deliverImage(readPixels(0, 0, (int) surfaceWidth, (int) surfaceHeight));
        }
    }

    /** The frame buffer's pixels in a bitmap, top row first. */
    protected Bitmap readPixels(int x, int y, int width, int height) {
        return GlTextureUtils.readPixels(x, y, width, height);
    }

    protected void deliverImage(Bitmap bitmap) {
        // Cleared before the listener runs, so a capture requested from inside onImageReady is
        // kept for the next frame.
        captureRequested = false;
        listener.onImageReady(bitmap);
    }

    /** Asks for the next frame to be read back and sent to the listener. */
    public void requestCapture(boolean usePbo) {
        pboCapture = usePbo;
        captureRequested = true;
        // Without this, render-when-dirty would run no frame to read back.
        requestRender();
    }

    /** The main layer takes the given inputs (effect, frame and so on). */
    public void setOperation(final ImageSource... ops) {
        // Shown on the caller's thread; the queued task hides it on the GL thread once the inputs
        // are set.
        listener.showBusyLayer();
        queueEvent(() -> {
            if (currentOverlay != null) currentOverlay.setInputs(ops);
            requestRender();
            listener.hideBusyLayer();
        });
    }

    public void reset() {
        queueEvent(() -> {
            if (currentOverlay != null) currentOverlay.reset();
            requestRender();
        });
    }

    /** Width over height that the view keeps when measured; 0 takes what it is given. */
    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        // Skipped when no ratio is set or the parent gave a zero size. Example: 1080 x 1920 at
        // ratio .75: 1080 is not above 1440, so the height becomes 1080 / .75 = 1440.
        if (whRatio > 0 && width > 0 && height > 0) {
            // Too wide: the width shrinks to height x ratio, so 1920 x 1080 at ratio 1 becomes
            // 1080 x 1080.
            if (width > height * whRatio) width = (int) (height * whRatio);
            else height = (int) (width / whRatio);
            setMeasuredDimension(width, height);
        }
    }

    public float getSplitV() {
        return splitV;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    public StringBuilder getLogInfo() {
        return logBuilder;
    }

    public String getGlRenderer() {
        return glRenderer;
    }
}
