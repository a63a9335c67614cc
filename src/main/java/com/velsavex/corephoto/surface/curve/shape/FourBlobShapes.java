/*
 * Fills the square with four polygons that share their inner edges. Squares of side 0.4 sit in the
 * top-left and bottom-right corners. Two pentagons meet along the diagonal segment from (0.4,0.4)
 * to (0.6,0.6).
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FourBlobShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];

        float[] px = {0f, 0.4f, 0.4f, 0f};
        float[] py = {0f, 0f, 0.4f, 0.4f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0.4f, 1f, 1f, 0.6f, 0.4f};
        py = new float[]{0f, 0f, 0.6f, 0.6f, 0.4f};
        paths[1] = polygonPath(px, py);

        px = new float[]{0.6f, 1f, 1f, 0.6f};
        py = new float[]{0.6f, 0.6f, 1f, 1f};
        paths[2] = polygonPath(px, py);

        px = new float[]{0f, 0.4f, 0.6f, 0.6f, 0f};
        py = new float[]{0.4f, 0.4f, 0.6f, 1f, 1f};
        paths[3] = polygonPath(px, py);
    }
}
