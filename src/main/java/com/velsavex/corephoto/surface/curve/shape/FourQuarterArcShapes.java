/*
 * Rebuilds four sector paths on each size change. Indices 0 and 3 repeat the arc-corner builder's
 * sectors, and indices 1 and 2 repeat the corner-arc builder's.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FourQuarterArcShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];

        paths[0] = sectorPath(0.5f, 0.f, 0f, 0f, 0.5f, 90f, -90f);
        paths[1] = sectorPath(0.5f, 0.f, 1f, 0f, 0.5f, 90f, 90f);
        paths[2] = sectorPath(0f, 0.5f, 0f, 1f, 0.5f, 0f, -90f);
        paths[3] = sectorPath(1f, 0.5f, 1f, 1f, 0.5f, 180f, 90f);
    }
}
