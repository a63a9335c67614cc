/*
 * Rebuilds four paths after super.onSizeChanged runs: sectors at indices 0 and 2, rectangles at 1
 * and 3.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class ArcCornerShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // Each call makes a new array, so paths built for an earlier size are not kept.
        paths = new Path[4];
        paths[0] = sectorPath(0.5f, 0f, 0f, 0f, 0.5f, 90f, -90f);
        paths[1] = rectPath(0.52f, 0.f, 0.48f);
        paths[2] = sectorPath(1f, 0.5f, 1f, 1f, 0.5f, 180f, 90f);
        paths[3] = rectPath(0f, 0.52f, 0.48f);

    }
}
