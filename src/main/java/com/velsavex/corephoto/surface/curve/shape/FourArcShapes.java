/*
 * Rebuilds four paths on each size change: polygons covering the top-left and bottom-right
 * corners, then two sectors matching the corner-arc builder's indices 1 and 3.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FourArcShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];
        // (0.64644, 0.35355) lies 0.5 from corner (1,0) and (0.35355, 0.64644) lies 0.5 from
        // (0,1); both polygons share the edge between these two points.
        float[] px = {0.f, 0.5f, 0.64644f, 0.35355f, 0f};
        float[] py = {0f, 0, 0.35355f, 0.64644f, 0.5f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0.64644f, 1f, 1f, 0.5f, 0.35355f};
        py = new float[]{0.35355f, 0.5f, 1f, 1f, 0.64644f};
        paths[1] = polygonPath(px, py);

        paths[2] = sectorPath(0.5f, 0f, 1f, 0f, 0.5f, 90f, 90f);
        paths[3] = sectorPath(0f, 0.5f, 0f, 1f, 0.5f, 0f, -90f);
    }
}
