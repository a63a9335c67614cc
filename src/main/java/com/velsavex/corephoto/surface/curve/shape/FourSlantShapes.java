/*
 * Fills the square with four quadrilaterals that share their inner edges. The top-to-bottom split
 * is one straight line, x = 0.7 − 0.4y, through (0.7,0), (0.54,0.4), (0.46,0.6) and (0.3,1), so
 * the bent cuts on either side meet.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FourSlantShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);

        paths = new Path[4];
        float[] px = {0f, 0.7f, 0.46f, 0f};
        float[] py = {0f, 0f, 0.6f, 0.4f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0f, 0.46f, 0.3f, 0f};
        py = new float[]{0.4f, 0.6f, 1f, 1f};
        paths[1] = polygonPath(px, py);

        px = new float[]{0.7f, 1f, 1f, 0.54f};
        py = new float[]{0f, 0f, 0.6f, 0.4f};
        paths[2] = polygonPath(px, py);

        px = new float[]{0.54f, 1f, 1f, 0.3f};
        py = new float[]{0.4f, 0.6f, 1f, 1f};
        paths[3] = polygonPath(px, py);
    }
}
