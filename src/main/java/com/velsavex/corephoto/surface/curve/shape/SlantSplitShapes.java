/*
 * Rebuilds three quadrilaterals on each size change. The bottom piece lies below the line y = 0.6
 * − 0.2x. Two top pieces split along the segment from (0.4,0) to (0.5,0.5), a point on that line.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class SlantSplitShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);

        paths = new Path[3];
        float[] px = {0f, 0.4f, 0.5f, 0f};
        float[] py = {0f, 0f, 0.5f, 0.6f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0.4f, 1f, 1f, 0.5f};
        py = new float[]{0f, 0f, 0.4f, 0.5f};
        paths[1] = polygonPath(px, py);

        px = new float[]{0f, 1f, 1f, 0f};
        py = new float[]{0.6f, 0.4f, 1f, 1f};
        paths[2] = polygonPath(px, py);
    }
}
