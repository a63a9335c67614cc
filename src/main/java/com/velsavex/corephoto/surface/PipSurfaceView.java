/*
 * Composites a picture-in-picture camera surface by masking two layers with a template image.
 * initRendering builds the layers and fixes their order: the background in stencil region 1 and
 * the foreground in region 2. setTemplate loads the mask shader and template bitmap on the GL
 * thread once per template, then fits the foreground into the template's region-2 bounds.
 * drawFrame fills the stencil per region, draws each layer inside its region, then the mask and
 * frame. updateSize passes offsets and size to both layers, and onPause forgets the template so
 * the next setTemplate reloads it.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.filter.MultiTextureFilter;
import com.velsavex.corephoto.surface.filter.overlay.BaseOverlay;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay2.FitOverlay;
import com.velsavex.corephoto.surface.overlay2.PassThroughFilter;
import com.velsavex.corephoto.surface.overlay2.StencilFilter;
import com.velsavex.corephoto.surface.effect.frame.StencilOverlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.pip.PipItem;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;

import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES20.*;

public class PipSurfaceView extends CameraSurfaceView {

    /**
     * Template pixels whose low byte gives the region number; read by updateClipRect.
     */
    private Bitmap templateBitmap;
    private int sampleSize;
    protected StencilOverlay templateRenderer;
    private PassThroughFilter maskLayer;
    private EditableOverlay frameLayer;
    private EditableOverlay backgroundLayer;
    private FitOverlay foregroundLayer;
    private ImageSource currentTemplate;
    /**
     * Region count from the PipItem level; bounds both drawFrame loops.
     */
    protected int stencilCount;
    private RectF clipRect = new RectF();
    /**
     * Entry i is drawn where the stencil equals i+1; rebuilt in initRendering.
     */
    private List<Overlay> layers = new ArrayList<Overlay>();


    public PipSurfaceView(Context context, SurfaceListener listener, StringBuilder builder) {
        super(context, listener, builder);
    }

    // Finds the bounds of the template area whose pixel value is 2 and fits the foreground into it.
    private void updateClipRect() {
        int foundLeft = -1;
        int foundRight = -1;
        int foundTop = -1;
        int foundBottom = -1;
        if (templateBitmap != null) {
            // A column counts if any sampled pixel has low byte 2. The first and last such columns
            // become the left and right edges, and rows are scanned the same way below.
            for (int x = 0; x < 720; x += 2) {
                boolean foundX = false;
                for (int y = 0; y < 720; y += 2) {
                    int x1 = x / sampleSize;
                    int y1 = y / sampleSize;
                    if (x1 < templateBitmap.getWidth() && y1 < templateBitmap.getHeight() && (templateBitmap.getPixel(x1, y1) & 0xff) == 2) {
                        foundX = true;
                        break;
                    }
                }
                if (foundX) {
                    if (foundLeft == -1) {
                        foundLeft = x / sampleSize;
                    }
                    foundRight = x / sampleSize;
                }
            }

            for (int y = 0; y < 720; y += 2) {
                boolean foundY = false;
                for (int x = 0; x < 720; x += 2) {
                    int x1 = x / sampleSize;
                    int y1 = y / sampleSize;
                    if (x1 < templateBitmap.getWidth() && y1 < templateBitmap.getHeight() && (templateBitmap.getPixel(x1, y1) & 0xff) == 2) {
                        foundY = true;
                        break;
                    }
                }
                if (foundY) {
                    if (foundTop == -1) {
                        foundTop = y / sampleSize;
                    }
                    foundBottom = y / sampleSize;
                }
            }
        }
        // An empty or one-row region falls back to the full 0 to 720 range.
        if (foundTop < 0 || foundBottom <= foundTop || foundBottom > 720) {
            foundTop = 0;
            foundBottom = 720;
        }
        if (foundLeft < 0 || foundRight <= foundLeft || foundRight > 720) {
            foundLeft = 0;
            foundRight = 720;
        }

        // Maps the 720 grid to surface pixels. Example: row 360 on a 1920-tall surface gives 960.
        clipRect.top = foundTop * surfaceHeight / 720f;
        clipRect.left = foundLeft * surfaceWidth / 720f;
        clipRect.bottom = foundBottom * surfaceHeight / 720f;
        clipRect.right = foundRight * surfaceWidth / 720f;
        Logger.log("CameraGLSV", "surWidth:" + surfaceWidth + " surHeight:" + surfaceHeight);
        Logger.log("CameraGLSV", "left:" + clipRect.left + " top:" + clipRect.top + " right:" + clipRect.right + " bottom:" + clipRect.bottom);
        foregroundLayer.fitTo(clipRect);
    }


    @Override
    protected void drawFrame() {
        glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        glClear(GL_COLOR_BUFFER_BIT);

        glEnable(GL_STENCIL_TEST);

        glClearStencil(0);
        glClear(GL_STENCIL_BUFFER_BIT);

        glColorMask(false, false, false, false);
        glDepthMask(false);

        // Write each template region into the stencil buffer with its own value.
        for (int stencil = 1; stencil <= stencilCount; stencil++) {
            glStencilFunc(GL_ALWAYS, stencil, 0xFFFFFFFF);
            glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);

            float value = stencil * 1.0f / 256;
            templateRenderer.setIntensity(value);
            templateRenderer.draw();
        }

        glColorMask(true, true, true, true);
        glDepthMask(true);

        // Draw each layer only inside its stencil region.
        for (int stencil = 1; stencil <= stencilCount; stencil++) {
            glStencilFunc(GL_EQUAL, stencil, 0xFFFFFFFF);
            glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
            int i = stencil - 1;
            if (i < layers.size()) {
                // Unlike the overlays in the editor, every layer here is drawn with no path check.
                EditableOverlay overlay = (EditableOverlay) layers.get(i);
                overlay.draw();
            }
        }

        glDisable(GL_STENCIL_TEST);

        maskLayer.draw();
        frameLayer.draw();
    }

    @Override
    protected void initRendering() {
        super.initRendering();

        maskLayer = new PassThroughFilter();
        maskLayer.init();

        templateRenderer = new StencilFilter();
        templateRenderer.init();

        frameLayer = new MultiTextureFilter();
        frameLayer.init();

        backgroundLayer = new BaseOverlay();
        backgroundLayer.init();

        foregroundLayer = new FitOverlay();
        foregroundLayer.init();

        // Clearing first keeps a repeated initRendering from adding a second copy of each layer.
        layers.clear();
        layers.add(backgroundLayer);
        layers.add(foregroundLayer);
    }

    @Override
    public void updateSize() {
        super.updateSize();
        Logger.log("CameraGLSV", "surWidth:" + surfaceWidth + " surHeight:" + surfaceHeight);
        // Copies the offsets and size the parent has just computed into both layers.
        backgroundLayer.setOffsetX(offsetX);
        backgroundLayer.setOffsetY(offsetY);
        backgroundLayer.setSurfaceSize((int) surfaceWidth, (int) surfaceHeight);
        foregroundLayer.setOffsetX(offsetX);
        foregroundLayer.setOffsetY(offsetY);
        foregroundLayer.setSurfaceSize((int) surfaceWidth, (int) surfaceHeight);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forgets the template so setTemplate after a pause reloads it, even for the same object.
        currentTemplate = null;
    }

    public void setBgOperation(final ImageSource operation) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                backgroundLayer.initProgram(operation);
            }
        });
    }

    public void setFgOperation(final ImageSource operation) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                foregroundLayer.initProgram(operation);
            }
        });
    }

    public void setFrameOp(final ImageSource operation) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                frameLayer.initProgram(operation);
            }
        });
    }

    public synchronized void setTemplate(final ImageSource operation) {
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The same template object skips all loading, but the surface is still redrawn and
                // the busy layer hidden.
                if (currentTemplate != operation) {
                    sampleSize = 1;
                    if (surfaceWidth > 1000)
                        sampleSize = 1;
                    if (operation != null && (maskLayer != null) && (templateRenderer != null)) {
                        ImageSource srcImageSource = operation;
                        maskLayer.loadShader(srcImageSource.getPaths()[0]);
                        maskLayer.release();
                        maskLayer.setSize((int) surfaceWidth, (int) surfaceHeight);

                        // The new bitmap is loaded before the old one is recycled.
                        Bitmap bm = AppUtils.getInstance().loadBitmapSampledLowMem(srcImageSource.getPaths()[1], sampleSize, false);
                        if (templateBitmap != null)
                            templateBitmap.recycle();
                        templateBitmap = bm;

                        templateRenderer.setSurfaceSize((int) surfaceWidth, (int) surfaceHeight);
                        templateRenderer.setBitmap(bm);
                        templateRenderer.setSize((int) surfaceWidth, (int) surfaceHeight);

                        // The operation must be a PipItem here, or the cast throws.
                        stencilCount = ((PipItem) srcImageSource).getLevel();

                        // Needs templateBitmap and stencilCount already updated above.
                        updateClipRect();

                        currentTemplate = operation;
                    }
                }
                requestRender();
                listener.hideBusyLayer();
            }
        });
    }

}
