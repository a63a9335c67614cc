/*
 * Composites an editor picture on a GL surface by masking two image overlays with a template
 * image. setTemplate loads a mask shader and a template bitmap on the GL thread, takes the region
 * count from the PipItem level, and fits the sticker overlay into the template's region-2 bounds.
 * drawFrame writes each region into the stencil buffer, draws overlays entry i where the stencil
 * equals i+1, then draws the mask and frame layers over everything. Most setters post their GL
 * work through queueEvent. initRendering must run before a template can load, and addOverlays must
 * run before the effect and select methods do anything.
 */
package com.velsavex.corephoto.surface;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.filter.MultiTextureFilter;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay2.AnimatedFitOverlay;
import com.velsavex.corephoto.surface.overlay2.FileTexture;
import com.velsavex.corephoto.surface.overlay2.PassThroughFilter;
import com.velsavex.corephoto.surface.overlay2.StencilFilter;
import com.velsavex.corephoto.surface.effect.frame.StencilOverlay;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.TouchEvent;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.pip.PipItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import static android.opengl.GLES20.*;

/**
 * Editor variant of the template picture. addOverlays order puts the text overlay in stencil
 * region 1 and the sticker in region 2. Touches on empty space select an overlay by the template
 * pixel under them.
 */
public class EditorSurfaceView extends OverlayEditorGLSurfaceView {

    /**
     * Drawn once per region with a different intensity to write that region's number into the
     * stencil buffer.
     */
    private StencilOverlay templateLayer;
    private PassThroughFilter maskLayer;
    private EditableOverlay frameLayer;
    private AnimatedFitOverlay stickerOverlay;
    /**
     * CPU copy of the template, read by updateClipRect and resolveHit; a pixel's low byte is its
     * region number. setTemplate replaces it and recycles the old one.
     */
    private Bitmap templateBitmap;
    private ImageSource currentTemplate;
    /**
     * Region count from the template's PipItem level; both drawFrame loops run from 1 to this
     * value.
     */
    private int stencilCount;
    /**
     * Consulted before the parent in onTouchEvent so double taps reach DoubleTapListener.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
    /**
     * Reused for each fit, in surface pixel coordinates.
     */
    private RectF clipRect = new RectF();
    /**
     * Holds at most one pulse; selectOverlay cancels a running one before starting another.
     */
    private ValueAnimator pulseAnimator;
    private FileTexture textOverlay;
    /**
     * Divisor from the 720 grid to bitmap pixels; setTemplate sets it to 1 before loading the
     * bitmap.
     */
    private int sampleSize;


    public EditorSurfaceView(Context context, SurfaceListener listener, StringBuilder builder) {
        super(context, listener, builder);
    }


    /**
     * Pulses the overlay's scale from 1.0 down to 0.3 and back over 300 ms, rendering each frame.
     * A running pulse is cancelled first so two animators never drive scale at once.
     */
    private void selectOverlay(final EditableOverlay overlay) {
        if(pulseAnimator != null && pulseAnimator.isRunning()){
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
        pulseAnimator.setDuration(300);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float)animation.getAnimatedValue();
                overlay.setScale(value);
                requestRender();
            }
        });
        // onAnimationEnd also fires on cancel, so an interrupted pulse still leaves its overlay at
        // scale 1.0.
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                overlay.setScale(1.0f);
            }
        });
        pulseAnimator.start();
    }

    // Finds the bounds of the template area whose pixel value is 2 and fits the sticker into it.
    private void updateClipRect() {
        int foundLeft = -1;
        int foundRight = -1;
        int foundTop = -1;
        int foundBottom = -1;
        if(templateBitmap != null) {
            // Scans grid columns in steps of 2. A column counts if any sampled pixel in it has low
            // byte 2. The first such column becomes the left edge and the last becomes the right
            // edge. Example: region over columns 100 to 301 with sampleSize 1 gives 100 and 300.
            // Points past the bitmap edge are skipped.
            for (int x = 0; x < 720; x += 2) {
                boolean foundX = false;
                for (int y = 0; y < 720; y += 2) {
                    int x1 = x / sampleSize;
                    int y1 = y / sampleSize;
                    if(x1 < templateBitmap.getWidth() && y1 < templateBitmap.getHeight() && (templateBitmap.getPixel(x1, y1) & 0xff) == 2){
                        foundX = true;
                        break;
                    }
                }
                if(foundX){
                    if(foundLeft == -1)
                        foundLeft = x / sampleSize;
                    foundRight = x / sampleSize;
                }
            }

            // Same scan over rows for the top and bottom edges.
            for (int y = 0; y < 720; y += 2) {
                boolean foundY = false;
                for (int x = 0; x < 720; x += 2) {
                    int x1 = x / sampleSize;
                    int y1 = y / sampleSize;
                    if(x1 < templateBitmap.getWidth() && y1 < templateBitmap.getHeight() && (templateBitmap.getPixel(x1, y1) & 0xff) == 2){
                        foundY = true;
                        break;
                    }
                }
                if(foundY){
                    if(foundTop == -1)
                        foundTop = y / sampleSize;
                    foundBottom = y / sampleSize;
                }
            }
        }
        // No region, or a region one sampled row tall (bottom equals top), falls back to the full
        // 0 to 720 range.
        if( foundTop < 0 || foundBottom <= foundTop || foundBottom > 720){
            foundTop = 0;
            foundBottom = 720;
        }
        if( foundLeft < 0 || foundRight <= foundLeft || foundRight > 720){
            foundLeft = 0;
            foundRight = 720;
        }

        // Example: foundTop 360 on a 1440-tall surface gives 720.
        clipRect.top = foundTop * surfaceHeight / 720f;
        // Example: foundLeft 180 on a 1080-wide surface gives 270.
        clipRect.left = foundLeft * surfaceWidth / 720f;
        clipRect.bottom = foundBottom * surfaceHeight / 720f;
        clipRect.right = foundRight * surfaceWidth / 720f;

        Logger.log("CmGLSV","left:" + clipRect.left + " top:" + clipRect.top + " right:" + clipRect.right + " bottom:" + clipRect.bottom);

        // Runs on the GL thread from setTemplate, after templateBitmap has been replaced.
        stickerOverlay.fitTo(clipRect);
    }

    // With no overlay hit, picks the overlay by the template pixel value under the touch point.
    @Override
    protected Overlay resolveHit(Overlay index, TouchEvent event) {
        // Nothing is picked before setTemplate has loaded templateBitmap. The touch is mapped into
        // the 720 grid. Example: x 720 on a 1440-wide surface with sampleSize 1 reads column 360.
        if(index == null && templateBitmap != null){
            float rawX = event.getX();
            float rawY = event.getY();

            float normX = rawX * 720f / (surfaceWidth * sampleSize);
            float normy = rawY * 720f / (surfaceHeight * sampleSize);
            int px = (int) normX;
            int py = (int) normy;
            int resolvePixel = (px >= 0 && py >= 0 && px < templateBitmap.getWidth() && py < templateBitmap.getHeight())
                    ? templateBitmap.getPixel(px, py) : 0;
            // The low byte minus 1 is the overlays index. Region 2 gives index 1. A background or
            // off-bitmap value of 0 gives -1, which leaves index null.
            int i = (resolvePixel & 0xff) - 1;
            if(i >= 0 && i < overlays.size()){
                index = overlays.get(i);
            }
        }

        return index;
    }

    @Override
    public void finishEffect() {
        // These effect methods do nothing until addOverlays has created both overlays.
        if (stickerOverlay != null && textOverlay != null) {
            stickerOverlay.finishEffect();
            textOverlay.finishEffect();
            requestRender();
        }
    }

    @Override
    public void setEffect(Effect effect) {
        // Unlike queueEffect, this runs on the calling thread and calls finishEffect right after
        // setEffect on each overlay.
        if (stickerOverlay != null && textOverlay != null) {
            stickerOverlay.setEffect(effect);
            stickerOverlay.finishEffect();
            textOverlay.setEffect(effect);
            textOverlay.finishEffect();
        }
    }

    /**
     * Sets the sticker's path, marks it not loaded, makes it the selected overlay and notifies the
     * listener; does nothing before addOverlays.
     */
    public void selectStickerOverlay(String label) {
        if (stickerOverlay != null) {
            stickerOverlay.setPath(label);
            stickerOverlay.setLoaded(false);
            selectedOverlay = stickerOverlay;
            listener.onOverlaySelect(selectedOverlay);
        }
    }

    @Override
    public void addOverlays(String... filePaths) {
        logBuilder.append(" PipEditorGLSV.addOverlays()");

        // Exactly two paths are required; any other count returns and leaves both overlays null.
        if (filePaths == null || filePaths.length != 2) {
            return;
        }
        textOverlay = new FileTexture(filePaths[0], 0);
        overlays.add(textOverlay);

        stickerOverlay = new AnimatedFitOverlay(filePaths[1], 0);
        overlays.add(stickerOverlay);
    }

    @Override
    protected void drawFrame() {
        glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        // White shows wherever no region and no layer draws.
        glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        glClear(GL_COLOR_BUFFER_BIT);

        glEnable(GL_STENCIL_TEST);

        glClearStencil(0);
        glClear(GL_STENCIL_BUFFER_BIT);

        // With colour and depth writes off, the template pass changes only the stencil buffer.
        glColorMask(false, false, false, false);
        glDepthMask(false);

        // Write each template region into the stencil buffer with its own value.
        for (int stencil = 1; stencil <= stencilCount; stencil++) {
            // GL_ALWAYS with REPLACE writes the reference value wherever the template layer emits
            // fragments. Later regions overwrite earlier ones where both emit.
            glStencilFunc(GL_ALWAYS, stencil, 0xFFFFFFFF);
            glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);

            // Passes the region number as a normalized intensity. Example: region 2 gives 2/256 =
            // 0.0078125.
            float value = stencil * 1.0f / 256;
            templateLayer.setIntensity(value);
            templateLayer.draw();
        }

        glColorMask(true, true, true, true);
        glDepthMask(true);

        // Draw each overlay only inside its stencil region.
        for (int stencil = 1; stencil <= stencilCount; stencil++) {
            // GL_EQUAL limits overlay i to pixels whose stencil is i+1; KEEP leaves the stencil
            // unchanged for later regions.
            glStencilFunc(GL_EQUAL, stencil, 0xFFFFFFFF);
            glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
            int i = stencil - 1;
            // Regions with no matching overlay draw nothing, and overlays without a path are
            // skipped.
            if (i < overlays.size()) {
                // Assumes every entry in overlays is an EditableOverlay.
                EditableOverlay overlay = (EditableOverlay) overlays.get(i);
                if (overlay.getPath() != null) {
                    overlay.draw();
                }
            }
        }

        // With the stencil test off, the mask and frame cover the whole surface on top of the
        // overlays.
        glDisable(GL_STENCIL_TEST);

        maskLayer.draw();
        frameLayer.draw();
    }

    @Override
    public void queueEffect(final Effect effect) {
        if (stickerOverlay != null && textOverlay != null) {
            // Sets the effect on the GL thread without finishing it. An exception is printed
            // rather than thrown out of the runnable.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        stickerOverlay.setEffect(effect);
                        textOverlay.setEffect(effect);
                        requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void selectTextOverlay(String label) {
        if (textOverlay != null) {
            textOverlay.setPath(label);
            textOverlay.setLoaded(false);
            selectedOverlay = textOverlay;
            listener.onOverlaySelect(selectedOverlay);
        }
    }


    @Override
    protected void initRendering() {
        // The three layers are created here. drawFrame uses them without null checks, while
        // setTemplate skips loading until maskLayer and templateLayer exist.
        super.initRendering();

        maskLayer = new PassThroughFilter();
        maskLayer.init();

        templateLayer = new StencilFilter();
        templateLayer.init();

        frameLayer = new MultiTextureFilter();
        frameLayer.init();
    }

    @Override
    public void cancelEffect() {
        // Resets both overlays on the calling thread and redraws.
        if (stickerOverlay != null && textOverlay != null) {
            stickerOverlay.reset();
            textOverlay.reset();
            requestRender();
        }
    }

    @Override
    public void refreshCurrentOverlay() {
        if (stickerOverlay != null && textOverlay != null) {
            // On the GL thread, releases each overlay and resizes it to the current surface before
            // redrawing.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    stickerOverlay.release();
                    stickerOverlay.setSize((int) surfaceWidth, (int) surfaceHeight);
                    textOverlay.release();
                    textOverlay.setSize((int) surfaceWidth, (int) surfaceHeight);
                    requestRender();
                }
            });
        }
    }

    public void selectSticker() {
        selectOverlay(stickerOverlay);
    }

    public int getBlurRadius() {
        // This needs addOverlays to have run, because textOverlay is set only there.
        return textOverlay.getQuality();
    }

    public void selectText() {
        selectOverlay(textOverlay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: when the detector reports the event handled, the parent does not see it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setBgOperation(final ImageSource operation) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread and needs addOverlays to have set textOverlay.
                textOverlay.initProgram(operation);
            }
        });
    }

    public void setBlurRadius(final int quality) {
        // The busy layer is shown on the caller's thread and hidden from the GL thread once the
        // new quality and size are applied.
        listener.showBusyLayer();
        this.queueEvent(new Runnable() {
            @Override
            public void run() {

                textOverlay.setQuality(quality);
                textOverlay.setSize((int) surfaceWidth, (int) surfaceHeight);
                requestRender();

                listener.hideBusyLayer();
            }
        });
    }

    public void setFgOperation(final ImageSource operation) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                stickerOverlay.initProgram(operation);
            }
        });
    }

    public void setFrameOp(final ImageSource operation) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                frameLayer.initProgram(operation);
            }
        });
    }

    /**
     * synchronized covers only posting the runnable; the loading itself runs later on the GL
     * thread.
     */
    public synchronized void setTemplate(final ImageSource operation) {
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                sampleSize = 1;
                if (surfaceWidth > 1000)
                    sampleSize = 1;
                // A null operation, or a call before initRendering, loads nothing, but the busy
                // layer is still hidden.
                if (operation != null && (maskLayer != null) && (templateLayer != null)) {
                    ImageSource srcImageSource = operation;
                    // Path 0 is the mask shader and path 1 is the template bitmap.
                    maskLayer.loadShader(srcImageSource.getPaths()[0]);
                    maskLayer.release();
                    maskLayer.setSize((int) surfaceWidth, (int) surfaceHeight);

                    Bitmap bm = AppUtils.getInstance().loadBitmapSampledLowMem(srcImageSource.getPaths()[1], sampleSize, false);
                    // The new bitmap is loaded before the old one is recycled, so templateBitmap
                    // is never left pointing at a recycled bitmap.
                    if(templateBitmap != null)
                        templateBitmap.recycle();
                    templateBitmap = bm;

                    templateLayer.setSurfaceSize((int) surfaceWidth, (int) surfaceHeight);
                    templateLayer.setBitmap(bm);
                    templateLayer.setSize((int) surfaceWidth, (int) surfaceHeight);

                    // The operation must be a PipItem here, or the cast throws.
                    stencilCount = ((PipItem) srcImageSource).getLevel();

                    // Compared by reference. Passing the same object again reloads the layers but
                    // keeps the sticker fit and text overlay state.
                    if(currentTemplate != operation){
                        updateClipRect();
                        textOverlay.invalidate();
                        currentTemplate = operation;
                    }


                    requestRender();
                }
                listener.hideBusyLayer();
            }
        });
    }


    /**
     * Double taps toggle the sticker's zoom only while the sticker is selected; true is returned
     * either way, so the tap counts as handled.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (selectedOverlay == stickerOverlay) {
                stickerOverlay.toggleZoom(EditorSurfaceView.this);
            }
            return true;
        }
    }

}
