package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.editor.CurveEditorFragment;
import com.velsavex.corephoto.render.PhotoRenderer;
import com.velsavex.corephoto.support.presets.EffectCatalog;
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

    /** The photo layers are the collage page's cells, which it shares. */
    @Override
    protected void initRenderer() {
        renderer = new PhotoRenderer() {
            @Override
            protected EditableOverlay createLayer(String path, int index) {
                return new CropFrameEffect(PhotoEditorActivity.this, 0, path, 0);
            }
        };
    }

    @Override
    protected void initEditorFragment() {
        photoEditorFragment = new CurveEditorFragment();
    }
}
