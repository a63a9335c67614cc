/*
 * Shows the live camera preview through an external OES texture and can draw a mask layer over it.
 * initRendering opens the camera from the stored id, binds its preview to a SurfaceTexture and
 * picks a rotation of 0 or π from the camera's facing and orientation. onSizeChanged then restarts
 * the preview at the supported size closest to the surface and updates the crop offsets.
 * onFrameAvailable only marks a frame and requests a render; checkGlError latches that frame into
 * the texture under the same lock, then draws the preview and the mask. onPause releases the
 * camera at once and queues the SurfaceTexture release to the GL thread.
 */
package com.velsavex.corephoto.surface.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.filter.overlay.BaseOverlay;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

import java.util.List;

public class CameraSurfaceView extends BaseGLSurfaceView2 implements SurfaceTexture.OnFrameAvailableListener {

    protected Camera camera;

    protected int textureId;
    protected SurfaceTexture surfaceTexture;

    protected float previewHeight;
    protected float previewWidth;

    protected float cameraRotation;

    /**
     * Set in onFrameAvailable and cleared after updateTexImage; both sides hold this object's
     * lock.
     */
    private boolean frameAvailable;

    protected List<ImageSource> imageSources;

    /** The preview in the surface's orientation: the landscape camera size turned upright. */
    protected float targetWidth, targetHeight;
    /** Start of the centred part of the preview that covers the surface, as texture fractions. */
    protected float offsetX, offsetY;

    /** Optional layer drawn after the frame, with the mask bitmap it shows and its texture. */
    protected EditableOverlay stencilMaskLayer;
    protected Bitmap pendingMask;
    protected int maskTextureId;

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

    /**
     * Rotation is applied again on every draw, so a changed cameraRotation shows at the next
     * frame.
     */
    protected void drawFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        currentOverlay.setRotation(cameraRotation);
        currentOverlay.draw();
    }

    protected void configurePreviewSize(Camera.Parameters params) {
        // Height and width are passed swapped so the size is matched to the surface turned
        // sideways; a chosen 1920x1080 preview gives a target of 1080 wide and 1920 tall.
        Camera.Size size = CameraUtils.findClosestSize(params.getSupportedPreviewSizes(), (int) surfaceHeight, (int) surfaceWidth);
        previewHeight = size.height;
        previewWidth = size.width;
        targetWidth = previewHeight;
        targetHeight = previewWidth;
        params.setPreviewSize(size.width, size.height);
    }

    @Override
    protected void initRendering() {
        Logger.log("CameraGLSV", "onMySurfaceCreated Start");
        super.initRendering();

        // The SurfaceTexture made from this texture id writes each camera frame into it.
        textureId = GlTextureUtils.createOesTexture(logBuilder);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);

        camera = CameraUtils.openCamera(PreferenceStore.getInstance().getCameraId());
        // With a null camera the preview binding and rotation are skipped, but the overlay setup
        // below still runs.
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(PreferenceStore.getInstance().getCameraId(), info);
                Logger.log("CameraGLSV", "camera orientation:" + info.orientation);

                // Front cameras at 90 degrees and back cameras at 270 degrees are turned by π (180
                // degrees); any other orientation keeps 0.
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
        if (stencilMaskLayer != null) stencilMaskLayer.init();
        // Cleared so the next drawStencil uploads pendingMask again.
        maskTextureId = 0;
        currentOverlay.init();

        currentOverlay.setRotation(cameraRotation);

        Logger.log("CameraGLSV", "cameraRotation:" + cameraRotation);

        listener.onSurfaceCreated();

        Logger.log("CameraGLSV", "onMySurfaceCreated End");
    }

    @Override
    public void onSizeChanged() {
        // Preview is restarted first so previewWidth and previewHeight hold the chosen size before
        // they reach the overlay and updateSize.
        restartPreview();

        currentOverlay.setImageHeight(previewHeight);
        currentOverlay.setImageWidth(previewWidth);
        currentOverlay.setSurfaceSize((float) (int) surfaceWidth, (float) (int) surfaceHeight);
        updateSize();
        if (stencilMaskLayer != null) stencilMaskLayer.setSize((int) surfaceWidth, (int) surfaceHeight);

        Logger.log("CameraGLSV", "onMySurfaceChanged End");
    }

    @Override
    protected void checkGlError() {
        synchronized (this) {
            // Latches only when a frame was signalled; surfaceTexture is null after onPause has
            // released it.
            if (frameAvailable && surfaceTexture != null) {
                surfaceTexture.updateTexImage();
                frameAvailable = false;
            }
        }

        // The preview is drawn over the full surface, then the mask on top.
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        drawFrame();
        drawStencil();

        super.checkGlError();
    }

    /** The centred part of the preview that covers the surface; its start goes to offsetX/Y. */
    public void updateSize() {
        // Sizes of zero or less leave the old offsets untouched. Example: a 1080x1920 target on a
        // 1080x2160 surface has ratio 0.5 against 0.5625, so offsetX = (1 - 0.5 / 0.5625) / 2 ≈
        // 0.056 and offsetY = 0.
        if (targetWidth <= 0 || targetHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) return;
        float surface = surfaceWidth / surfaceHeight, target = targetWidth / targetHeight;
        offsetX = surface < target ? (1f - surface / target) / 2f : 0f;
        offsetY = surface > target ? (1f - target / surface) / 2f : 0f;
    }

    /** Draws the mask layer over the frame; a waiting mask bitmap is uploaded first. */
    protected void drawStencil() {
        if (stencilMaskLayer == null) return;
        // Uploads only while maskTextureId is not positive, and never from a recycled bitmap;
        // without a mask layer nothing is drawn.
        if (pendingMask != null && !pendingMask.isRecycled() && maskTextureId <= 0) {
            maskTextureId = GlTextureUtils.loadTexture(pendingMask);
        }
        stencilMaskLayer.draw();
    }

    protected void restartPreview() {
        if (camera != null) {
            try {
                // The preview is stopped while its parameters change and then started again; any
                // failure is printed and swallowed.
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
            // Cleared so getCamera and restartPreview see no camera afterwards.
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture st) {
        // Only flags the frame, since updateTexImage has to run on the thread that owns the GL
        // context.
        frameAvailable = true;
        requestRender();
    }

    @Override
    public void onPause() {
        Logger.log("CameraGLSV", "onPause Start");
        // The camera is released on the calling thread, while the SurfaceTexture release is queued
        // to the GL thread before super.onPause is called.
        stopCamera();
        queueEvent(CameraSurfaceView.this::releaseSurfaceTexture);

        super.onPause();
        Logger.log("CameraGLSV", "onPause End");
    }
}
