/*
 * Rebuilds a single path on each size change: a diamond whose corners are the midpoints of the 0–1
 * square's sides.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class HalfCircleShape extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[1];
        float[] px = {0.5f, 1f, 0.5f, 0f};
        float[] py = {0f, 0.5f, 1f, 0.5f};
        paths[0] = polygonPath(px, py);
    }
}
