/*
 * Rebuilds three vertical strips on each size change. Their shared edges bend at y = 0.5, from
 * (0.3,0) through (0.4,0.5) to (0.3,1) and from (0.6,0) through (0.7,0.5) to (0.6,1).
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class SplitWaveShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[3];
        float[] px = {0f, 0.3f, 0.4f, 0.3f, 0f};
        float[] py = {0f, 0f, 0.5f, 1f, 1f};
        paths[0] = polygonPath(px, py);
        // The middle strip needs six vertices because both of its sides carry a bend.
        px = new float[]{0.3f, 0.6f, 0.7f, 0.6f, 0.3f, 0.4f};
        py = new float[]{0f, 0f, 0.5f, 1f, 1f, 0.5f};
        paths[1] = polygonPath(px, py);
        px = new float[]{0.6f, 1f, 1f, 0.6f, 0.7f};
        py = new float[]{0f, 0f, 1f, 1f, 0.5f};
        paths[2] = polygonPath(px, py);
    }
}
