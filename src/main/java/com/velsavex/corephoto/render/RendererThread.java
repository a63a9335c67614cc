/*
 * Owns one EGL14 context and a first-in, first-out queue of Runnables. init sets running and
 * starts the thread. run then builds the context on a 1x1 pbuffer, runs the init task, and takes
 * queued tasks until release's marker clears running or the thread is interrupted. It then tears
 * the context down on this same thread. queueEvent and renderToSurface only add to the
 * LinkedBlockingQueue, so the GL work always runs here, where the context is current. Between
 * tasks the pbuffer is the current surface.
 */
package com.velsavex.corephoto.render;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.velsavex.corephoto.logging.Logger;

import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * The home editor's own GL thread. It makes a GLES 2 context (EGL14) current on a 1x1 pbuffer and
 * runs the queued tasks one at a time, in the order they were queued. renderToSurface points the
 * context at a TextureView's SurfaceTexture for one task and shows the result there.
 */
public class RendererThread extends Thread {

    private static final String TAG = "RendererThread";

    public interface GLTask {
        void execute(EGL10 egl10, GL10 gl10);
    }

    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    /**
     * Volatile; only the release marker, run on this thread, clears it.
     */
    private volatile boolean running;
    private GLTask initTask;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLConfig config;
    private android.opengl.EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface pbuffer = EGL14.EGL_NO_SURFACE;
    private EGL10 egl10;
    private GL10 gl10;
    private EGLContext eglContext;

    public RendererThread() {
        super(TAG);
    }

    /** Starts the thread; initTask runs first, once the context is current. */
    public void init(GLTask initTask) {
        this.initTask = initTask;
        // Set before start so the loop cannot end before its first take.
        running = true;
        start();
    }

    /** The context as EGL10 sees it, for GLSurfaceViews that share it; valid once init ran. */
    public EGLContext getEglContext() {
        return eglContext;
    }

    public void queueEvent(final GLTask task) {
        tasks.add(new Runnable() {
            @Override
            public void run() {
                // egl10 and gl10 are read when the task runs on this thread, after initEgl, so
                // tasks queued before start still see them.
                task.execute(egl10, gl10);
            }
        });
    }

    /** Runs task with surface as the draw target, width x height, then shows the frame there. */
    public void renderToSurface(final SurfaceTexture surface, final int width, final int height, final GLTask task) {
        tasks.add(new Runnable() {
            @Override
            public void run() {
                // Sizing the SurfaceTexture before the window surface is created gives that
                // surface this buffer size.
                surface.setDefaultBufferSize(width, height);
                EGLSurface window = EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
                if (window == null || window == EGL14.EGL_NO_SURFACE) {
                    Logger.error(TAG, "eglCreateWindowSurface failed: " + EGL14.eglGetError());
                    // On failure the task is dropped without running, and the pbuffer stays
                    // current.
                    return;
                }
                EGL14.eglMakeCurrent(display, window, window, context);
                task.execute(egl10, gl10);
                EGL14.eglSwapBuffers(display, window);
                // The pbuffer is made current again before the window is destroyed. The context is
                // never left on a freed surface, and the next task draws off-screen.
                EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context);
                EGL14.eglDestroySurface(display, window);
            }
        });
    }

    /** Ends the thread after the tasks already queued, and frees the context. */
    public void release() {
        tasks.add(new Runnable() {
            @Override
            public void run() {
                // Tasks queued after this marker never run; the loop ends and releaseEgl follows.
                running = false;
            }
        });
    }

    @Override
    public void run() {
        initEgl();
        if (initTask != null) {
            initTask.execute(egl10, gl10);
        }
        while (running) {
            try {
                // take blocks while the queue is empty, so the thread idles without polling.
                tasks.take().run();
            } catch (InterruptedException e) {
                break;
            }
        }
        releaseEgl();
    }

    private void initEgl() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version is written to version[0] and the minor to version[1].
        EGL14.eglInitialize(display, version, 0, version, 1);
        // The editor surfaces use RGBA8888 with depth 16 and stencil 8; the same config here keeps
        // the two contexts compatible for sharing.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 16, EGL14.EGL_STENCIL_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is asked for; the first match serves both the pbuffer and the window
        // surfaces.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        config = configs[0];
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The 1x1 pbuffer exists only so the context can be made current without a window.
        pbuffer = EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context);

        // The EGL10 view of the same current context, which GLSurfaceView's context factory takes
        // as the context to share. A host without the EGL10 binding (the JVM test host) has none:
        // the tasks then get null for EGL10 and GL10, and no context is shared.
        try {
            egl10 = (EGL10) EGLContext.getEGL();
            eglContext = egl10.eglGetCurrentContext();
            gl10 = (GL10) eglContext.getGL();
        } catch (LinkageError e) {
            Logger.warn(TAG, "no EGL10 binding: " + e);
        }
    }

    private void releaseEgl() {
        // Unbinds the context before the pbuffer and the context are destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, pbuffer);
        EGL14.eglDestroyContext(display, context);
        // No eglTerminate: the editor pages' surfaces use the same display.
        EGL14.eglReleaseThread();
    }
}
