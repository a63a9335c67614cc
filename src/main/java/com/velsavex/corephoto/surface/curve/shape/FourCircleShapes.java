/*
 * Rebuilds four circle paths on each size change. The first two arguments take each pairing of
 * 0.25 and 0.75, top row first, and the third is always 0.24.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FourCircleShapes extends AbstractCurve {

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];

        paths[0] = circlePath(0.25f, 0.25f, 0.24f);
        paths[1] = circlePath(0.75f, 0.25f, 0.24f);
        paths[2] = circlePath(0.25f, 0.75f, 0.24f);
        paths[3] = circlePath(0.75f, 0.75f, 0.24f);
    }
}
