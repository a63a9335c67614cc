/*
 * Rebuilds four paths on each size change: five-point polygons at indices 0 and 1, then two
 * sectors whose arguments match the arc-corner builder's.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class ArcPairShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];
        // 0.35355 is 0.5 × sin 45°, so (0.35355, 0.35355) lies 0.5 from corner (0,0) on the main
        // diagonal, and (0.64644, 0.64644) lies 0.5 from (1,1).
        float[] px = {0.5f, 1f, 1f, 0.64644f, 0.35355f};
        float[] py = {0f, 0, 0.5f, 0.64644f, 0.35355f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0f, 0.35355f, 0.64644f, 0.5f, 0f};
        py = new float[]{0.5f, 0.35355f, 0.64644f, 1f, 1f};
        paths[1] = polygonPath(px, py);

        paths[2] = sectorPath(0.5f, 0f, 0f, 0f, 0.5f, 90f, -90f);
        paths[3] = sectorPath(1f, 0.5f, 1f, 1f, 0.5f, 180f, 90f);
    }
}
