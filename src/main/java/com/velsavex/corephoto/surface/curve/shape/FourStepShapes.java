/*
 * Fills the square with four polygons on a 0.33/0.66 grid that share their inner edges. The zigzag
 * (0.66,0) → (0.33,0.33) → (0.66,0.66) → (0.33,1) separates the pieces, and the horizontal
 * segments at y = 0.33 and y = 0.66 close them off.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FourStepShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];

        float[] px = {0f, 0.66f, 0.33f, 0f};
        float[] py = {0f, 0f, 0.33f, 0.33f};
        paths[0] = polygonPath(px, py);

        px = new float[]{0.66f, 1f, 1f, 0.66f, 0.33f};
        py = new float[]{0f, 0f, 0.66f, 0.66f, 0.33f};
        paths[1] = polygonPath(px, py);

        px = new float[]{0f, 0.33f, 0.66f, 0.33f, 0f};
        py = new float[]{0.33f, 0.33f, 0.66f, 1f, 1f};
        paths[2] = polygonPath(px, py);

        px = new float[]{0.66f, 1f, 1f, 0.33f};
        py = new float[]{0.66f, 0.66f, 1f, 1f};
        paths[3] = polygonPath(px, py);
    }
}
