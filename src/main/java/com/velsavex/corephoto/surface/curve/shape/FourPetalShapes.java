/*
 * Fills the square with four quadrilaterals that all meet at (0.5,0.5). The cuts reach the border
 * at (0.3,0), (1,0.3), (0.7,1) and (0,0.7), each 0.3 after a corner when walking
 * (0,0)→(1,0)→(1,1)→(0,1).
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FourPetalShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];
        float[] px = {0f, 0.3f, 0.5f, 0f};
        float[] py = {0f, 0f, 0.5f, 0.7f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0.3f, 1f, 1f, 0.5f};
        py = new float[]{0f, 0f, 0.3f, 0.5f};
        paths[1] = polygonPath(px, py);

        px = new float[]{0f, 0.5f, 0.7f, 0f};
        py = new float[]{0.7f, 0.5f, 1f, 1f};
        paths[2] = polygonPath(px, py);

        px = new float[]{0.5f, 1f, 1f, 0.7f};
        py = new float[]{0.5f, 0.3f, 1f, 1f};
        paths[3] = polygonPath(px, py);
    }
}
