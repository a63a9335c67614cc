/*
 * Rebuilds three paths on each size change: the left and right halves, split at x = 0.5. The same
 * 0.3 to 0.7 centre square as the pinwheel builder then overlaps both halves.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class QuadrantSwapShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[3];
        float[] px = {0f, 0.5f, 0.5f, 0f};
        float[] py = {0f, 0f, 1f, 1f};
        paths[0] = polygonPath(px, py);

        px = new float[]{1f, 1f, 0.5f, 0.5f};
        py = new float[]{0f, 1f, 1f, 0f};
        paths[1] = polygonPath(px, py);

        px = new float[]{0.3f, 0.7f, 0.7f, 0.3f};
        py = new float[]{0.3f, 0.3f, 0.7f, 0.7f};
        paths[2] = polygonPath(px, py);
    }
}
