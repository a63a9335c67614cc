/*
 * Rebuilds four paths on each size change: rectangles at indices 0 and 2, and sectors at 1 and 3
 * that match the quarter-arc builder's indices 1 and 2.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class CornerArcShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];
        paths[0] = rectPath(0.f, 0.f, 0.48f);
        paths[1] = sectorPath(0.5f, 0f, 1f, 0f, 0.5f, 90f, 90f);
        paths[2] = rectPath(0.52f, 0.52f, 0.48f);
        paths[3] = sectorPath(0f, 0.5f, 0f, 1f, 0.5f, 0f, -90f);
    }
}
