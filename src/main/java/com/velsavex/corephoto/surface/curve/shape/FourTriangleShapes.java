/*
 * Fills the square with four polygons that share their inner edges. Triangles sit on the top and
 * bottom, and quadrilaterals on the left and right. They meet on the vertical segment from
 * (0.5,0.4) to (0.5,0.6), which is the four-arrow layout turned a quarter turn.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FourTriangleShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];

        float[] px = {0f, 0.5f, 0.5f, 0f};
        float[] py = {0f, 0.4f, 0.6f, 1f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0f, 1f, 0.5f};
        py = new float[]{0f, 0f, 0.4f};
        paths[1] = polygonPath(px, py);

        px = new float[]{1f, 1f, 0.5f, 0.5f};
        py = new float[]{0f, 1f, 0.6f, 0.4f};
        paths[2] = polygonPath(px, py);

        px = new float[]{0.5f, 1f, 0f};
        py = new float[]{0.6f, 1f, 1f};
        paths[3] = polygonPath(px, py);
    }
}
