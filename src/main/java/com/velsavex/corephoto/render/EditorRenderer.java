/*
 * Draws the single mirror photo. addImage keeps only the newest pick, and createLayer makes it a
 * ConfigurableFilter. drawOperation feeds the current operation into that layer and draws it once
 * per mirror level, inside shrinking viewports.
 */
package com.velsavex.corephoto.render;

import android.opengl.GLES20;

import com.velsavex.corephoto.activity.BusyLayerListener;
import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.surface.filter.ConfigurableFilter;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.mirror.MirrorSettings;

/**
 * The mirror home's renderer: one photo through the mirror operation, in the same
 * layers as the mirror editor's surface (ConfigurableFilter), with the operation's cascade drawn
 * as nested viewports, each inset by a tenth of the frame (at most four tenths in all).
 */
public class EditorRenderer extends PhotoRenderer {

    private final BusyLayerListener busyLayerListener;

    public EditorRenderer(HomeEditorActivity activity) {
        busyLayerListener = activity;
    }

    @Override
    protected EditableOverlay createLayer(String path, int index) {
        return new ConfigurableFilter(path, 0);
    }

    /**
     * The mirror takes one photo, as the mirror home's selector picks one: a new pick replaces the
     * one before. Decoding takes a while; the home shows its busy layer meanwhile.
     */
    @Override
    public void addImage(String path) {
        busyLayerListener.showBusyLayer();
        // Clearing first releases the previous layer, so only one photo is ever held.
        clearImages();
        super.addImage(path);
        busyLayerListener.hideBusyLayer();
    }

    @Override
    protected void drawOperation() {
        if (overlays.isEmpty()) {
            return;
        }
        EditableOverlay layer = (EditableOverlay) overlays.get(0);
        applyOperation(layer);
        int levels = operation instanceof MirrorSettings ? Math.max(1, ((MirrorSettings) operation).getLayers()) : 1;
        // Up to 4 levels, each step is a tenth per side; beyond that the steps shrink to keep the
        // total under four tenths. With width 1000 and 3 levels the offset is 100, giving
        // viewports 1000, 800 and 600 wide at x 0, 100 and 200. With 8 levels the factor is 0.05,
        // the offset 50, and the last width 300.
        float factor = levels > 4 ? .4f / levels : .1f;
        int offsetX = (int) (width * factor), offsetY = (int) (height * factor);
        for (int i = 0; i < levels; i++) {
            int w = width - offsetX * i * 2, h = height - offsetY * i * 2;
            // Skips a level whose inset has used up the whole frame.
            if (w > 0 && h > 0) {
                GLES20.glViewport(offsetX * i, offsetY * i, w, h);
                layer.draw();
            }
        }
        // Restores the full frame so later drawing is not clipped to the innermost viewport.
        GLES20.glViewport(0, 0, width, height);
    }
}
