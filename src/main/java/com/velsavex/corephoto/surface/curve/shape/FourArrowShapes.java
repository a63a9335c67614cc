/*
 * Fills the square with four polygons that share their inner edges. Trapezoids run along the top
 * and bottom, and triangles sit on the left and right. All four meet on the segment from (0.4,0.5)
 * to (0.6,0.5).
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FourArrowShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];

        float[] px = {0f, 1f, 0.6f, 0.4f};
        float[] py = {0f, 0f, 0.5f, 0.5f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0f, 0.4f, 0f};
        py = new float[]{0f, 0.5f, 1f};
        paths[1] = polygonPath(px, py);

        px = new float[]{0f, 0.4f, 0.6f, 1f};
        py = new float[]{1f, 0.5f, 0.5f, 1f};
        paths[2] = polygonPath(px, py);

        px = new float[]{0.6f, 1f, 1f};
        py = new float[]{0.5f, 0f, 1f};
        paths[3] = polygonPath(px, py);
    }
}
