package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.editor.CurveEditorFragment;
import com.velsavex.corephoto.render.PhotoRenderer;
import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.curve.shape.AbstractCurve;
import com.velsavex.corephoto.surface.effect.frame.ClampedOverlay;
import com.velsavex.corephoto.surface.effect.frame.CropFrameEffect;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.List;

/**
 * The collage home: the photos picked at the bottom are shown in every layout made for that many
 * photos, the cell masks and then the curve shapes; a tap opens the layout in the curve editor page.
 */
public class PhotoEditorActivity extends HomeEditorActivity {

    @Override
    public List<ImageSource> getOperations(int count) {
        List<ImageSource> layouts = EffectCatalog.loadLevel(count);
        layouts.addAll(EffectCatalog.loadAltLevel(count));
        return layouts;
    }

    /** Whether the photo layers are made for a curve-shape page; read and set on the renderer thread. */
    private boolean curveLayers;

    /** The photo layers are the collage page's cells, which it shares: a curve shape's or a cell mask's. */
    @Override
    protected void initRenderer() {
        renderer = new PhotoRenderer() {
            @Override
            protected EditableOverlay createLayer(String path, int index) {
                return curveLayers ? new ClampedOverlay(PhotoEditorActivity.this, 0, path, 0) : new CropFrameEffect(PhotoEditorActivity.this, 0, path, 0);
            }
        };
    }

    /** The layers are made again of the kind the tapped layout's page reads, before the page opens. */
    @Override
    public void goEditor(final ImageSource op) {
        rendererThread.queueEvent((egl10, gl10) -> {
            curveLayers = op instanceof AbstractCurve;
            renderer.recreateLayers();
            runOnUiThread(() -> PhotoEditorActivity.super.goEditor(op));
        });
    }

    @Override
    protected void initEditorFragment() {
        photoEditorFragment = new CurveEditorFragment();
    }
}
