/*
 * Routes image effects to the one selected overlay of the editor surface and holds border radius
 * and width values. setEffect applies and finishes an effect at once on the caller's thread.
 * queueEffect and refreshCurrentOverlay instead hand their work to the GL thread through
 * queueEvent, where the overlay is changed and a render is requested. initRendering builds the
 * background filter before the superclass setup, and onSizeChanged later passes it the surface
 * size, so initRendering has to run before the first size change.
 */
package com.velsavex.corephoto.surface.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.media.effect.Effect;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.media.texture.blur.BlurBackgroundSource;
import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.effect.frame.AnimatedFrameEffect;
import com.velsavex.corephoto.surface.filter.OpenGLOverlayFilter;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.ArrayList;
import java.util.List;

public class BaseGLSurfaceView extends OverlayEditorGLSurfaceView {

    protected float borderRadius;
    protected float borderWidth = 0.01f;

    public BaseGLSurfaceView(Context context, SurfaceListener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
    }

    /**
     * Runs on the GL thread from queueEffect, so selectedOverlay is read and cast only then. Any
     * exception is printed and swallowed, and in that case no render is requested.
     */
    private void applyEffectDirect(Effect effect) {
        try {
            ((BaseLayer) selectedOverlay).applyEffect(effect);

            requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the GL thread from refreshCurrentOverlay; after reset the overlay gets the surface
     * size again, truncated to whole pixels, before the redraw.
     */
    private void resetSelectedOverlay() {
        selectedOverlay.reset();
        selectedOverlay.setViewSize((int) surfaceWidth, (int) surfaceHeight);
        requestRender();
    }

    @Override
    public void finishEffect() {
        // With no selection this does nothing, not even a render request.
        if (selectedOverlay != null) {
            ((BaseLayer) selectedOverlay).finishEffect();
            requestRender();
        }
    }

    @Override
    public void setEffect(Effect effect) {
        // Applies and finishes in one call on the caller's thread and requests no render;
        // queueEffect is the GL-thread path.
        if (selectedOverlay != null) {
            ((BaseLayer) selectedOverlay).applyEffect(effect);
            ((BaseLayer) selectedOverlay).finishEffect();
        }
    }

    @Override
    public void queueEffect(final Effect effect) {
        Logger.log("CmGLSV", "applyEffect() selectedOverlay:" + selectedOverlay);
        if (selectedOverlay != null) {
            queueEvent(() -> applyEffectDirect(effect));
        }
    }

    public void addOverlayNames(String[] names) {
    }

    @Override
    protected void initRendering() {
        logBuilder.append(" BaseCollageGLSV.onMySurfaceCreated()");

        background = new OpenGLOverlayFilter();
        background.init();

        super.initRendering();
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();

        logBuilder.append(" BaseCollageGLSV.onMySurfaceChanged()");

        // The casts drop fractions first, e.g. a width of 1079.6 becomes 1079.0.
        background.setSurfaceSize((float) (int) surfaceWidth, (float) (int) surfaceHeight);
    }

    @Override
    public void cancelEffect() {
        // Only an AnimatedFrameEffect selection is cancelled; null or any other overlay fails the
        // instanceof test and nothing happens.
        if (selectedOverlay instanceof AnimatedFrameEffect) {
            ((BaseLayer) selectedOverlay).cancelEffect();
            requestRender();
        }
    }

    @Override
    public void refreshCurrentOverlay() {
        if (selectedOverlay != null) {
            queueEvent(() -> resetSelectedOverlay());
        }
    }

    /**
     * Assumes every overlay is an AnimatedFrameEffect; overlays without a current thumbnail are
     * skipped, so the list can be shorter than overlays.
     */
    public List<ImageSource> getBlurBgOps() {
        List<ImageSource> imageSources = new ArrayList<>();
        for (Overlay overlay : overlays) {
            BlurBackgroundSource item = ((AnimatedFrameEffect) overlay).getCurrentThumbnail();
            if (item != null) {
                imageSources.add(item);
            }
        }
        return imageSources;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getNumOfEmptyOverlays() {
        return 0;
    }

    public List<Overlay> getOverlays() {
        // Returns the field itself, so callers see and change the same list the surface holds.
        return overlays;
    }

    public Overlay getSelectedOverlay() {
        return selectedOverlay;
    }

    public RectF getViewPort() {
        return null;
    }

    public boolean allOverlaysEmpty() {
        // Since getNumOfEmptyOverlays returns 0 here, this is true only when there are no overlays
        // at all.
        return getNumOfEmptyOverlays() == overlays.size();
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setSelectedOverlay(Overlay overlay) {
        selectedOverlay = overlay;
    }

}
