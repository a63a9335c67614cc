package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.editor.CurveEditorFragment;
import com.velsavex.corephoto.support.presets.EffectCatalog;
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

    @Override
    protected void initEditorFragment() {
        photoEditorFragment = new CurveEditorFragment();
    }
}
