package com.velsavex.corephoto.surface.renderer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.filter.overlay.BaseOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

import java.util.List;

/**
 * Renders the camera preview through an external OES texture; frames arrive on another thread and
 * are latched on the GL thread.
 */
public class CameraSurfaceView extends BaseGLSurfaceView2 implements SurfaceTexture.OnFrameAvailableListener {

    protected Camera camera;

    protected int textureId;
    protected SurfaceTexture surfaceTexture;

    protected float previewHeight;
    protected float previewWidth;

    protected float cameraRotation;

    private boolean frameAvailable;

    protected List<ImageSource> imageSources;

    public CameraSurfaceView(Context context, SurfaceListener listener, StringBuilder builder) {
        super(context, listener, builder);

        Logger.log("CameraGLSV", "CameraGLSV Start");

        imageSources = ItemListBuilder.loadPatternItems(getContext());

        cameraRotation = 0;
    }

    private void releaseSurfaceTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    protected void drawFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        currentOverlay.setRotation(cameraRotation);
        currentOverlay.draw();
    }

    protected void configurePreviewSize(Camera.Parameters params) {
        // Height and width are passed swapped, matching a portrait surface against landscape
        // camera sizes.
        Camera.Size size = CameraUtils.findClosestSize(params.getSupportedPreviewSizes(), (int) surfaceHeight, (int) surfaceWidth);
        previewHeight = size.height;
        previewWidth = size.width;
        params.setPreviewSize(size.width, size.height);
    }

    @Override
    protected void initRendering() {
        Logger.log("CameraGLSV", "onMySurfaceCreated Start");
        super.initRendering();

        textureId = GlTextureUtils.createOesTexture(logBuilder);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);

        camera = CameraUtils.openCamera(PreferenceStore.getInstance().getCameraId());
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(PreferenceStore.getInstance().getCameraId(), info);
                Logger.log("CameraGLSV", "camera orientation:" + info.orientation);

                // Front sensors at 90 degrees and back sensors at 270 are rotated by pi; every
                // other orientation draws unrotated.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (info.orientation == 90) {
                        cameraRotation = (float) Math.PI;
                    } else {
                        cameraRotation = 0;
                    }
                } else { // back-facing
                    if (info.orientation == 270) {
                        cameraRotation = (float) Math.PI;
                    } else {
                        cameraRotation = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (currentOverlay == null) {
            currentOverlay = new BaseOverlay();
        }
        currentOverlay.init();

        currentOverlay.setRotation(cameraRotation);

        Logger.log("CameraGLSV", "cameraRotation:" + cameraRotation);

        // Listener is notified even when the camera failed to open.
        listener.onSurfaceCreated();

        Logger.log("CameraGLSV", "onMySurfaceCreated End");
    }

    @Override
    public void onSizeChanged() {
        // Preview size must be chosen before it is handed to the overlay below.
        restartPreview();

        currentOverlay.setSurfaceSize((float) (int) surfaceWidth, (float) (int) surfaceHeight);
        // The preview sizes are landscape; on the portrait surface the preview height runs along x.
        currentOverlay.setSourceSize((int) previewHeight, (int) previewWidth);

        Logger.log("CameraGLSV", "onMySurfaceChanged End");
    }

    @Override
    protected void checkGlError() {
        // Shares the lock with onFrameAvailable so a frame signal is not lost between update and
        // reset; updateTexImage must run on the GL thread holding the context.
        synchronized (this) {
            if (frameAvailable && surfaceTexture != null) {
                surfaceTexture.updateTexImage();
                frameAvailable = false;
            }
        }

        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        drawFrame();

        super.checkGlError();
    }

    protected void restartPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();

                android.hardware.Camera.Parameters params = camera.getParameters();
                configurePreviewSize(params);

                camera.setParameters(params);
                camera.startPreview();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void stopCamera() {
        Logger.log("CameraGLSV", "stopCamera() Start.");

        if (camera != null) {
            CameraUtils.releaseCamera(camera);
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture st) {
        // May be called from any thread; only flags the frame and lets the render thread latch it.
        frameAvailable = true;
        requestRender();
    }

    @Override
    public void onPause() {
        Logger.log("CameraGLSV", "onPause Start");
        stopCamera();
        // The texture belongs to the GL context, so it is released on the GL thread, queued before
        // the pause.
        queueEvent(CameraSurfaceView.this::releaseSurfaceTexture);

        super.onPause();
        Logger.log("CameraGLSV", "onPause End");
    }
}
