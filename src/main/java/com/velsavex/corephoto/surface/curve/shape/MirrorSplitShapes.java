/*
 * Rebuilds three quadrilaterals on each size change. A top band lies above the line y = 0.6 −
 * 0.2x, which passes (0.5,0.5). Two lower pieces split along the segment from (0.5,0.5) to
 * (0.6,1).
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class MirrorSplitShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[3];
        float[] px = {0f, 1f, 1f, 0f};
        float[] py = {0f, 0f, 0.4f, 0.6f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0f, 0.5f, 0.6f, 0f};
        py = new float[]{0.6f, 0.5f, 1f, 1f};
        paths[1] = polygonPath(px, py);

        px = new float[]{1f, 0.5f, 0.6f, 1f};
        py = new float[]{0.4f, 0.5f, 1f, 1f};
        paths[2] = polygonPath(px, py);
    }
}
