/*
 * Rebuilds three paths on each size change. Two triangles are split by the diagonal from (0,0) to
 * (1,1). Then a square spanning 0.3 to 0.7 on both axes overlaps both triangles.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class InvertedBlockShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[3];
        float[] px = {1f, 1f, 0f};
        float[] py = {0f, 1f, 0f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0f, 1f, 0f};
        py = new float[]{1f, 1f, 0f};
        paths[1] = polygonPath(px, py);

        px = new float[]{0.3f, 0.7f, 0.7f, 0.3f};
        py = new float[]{0.3f, 0.3f, 0.7f, 0.7f};
        paths[2] = polygonPath(px, py);
    }
}
