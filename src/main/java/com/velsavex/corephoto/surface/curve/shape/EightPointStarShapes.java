/*
 * Rebuilds four regular-polygon paths on each size change, each with a count of 8.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class EightPointStarShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];

        // The first two arguments take each pairing of 0.25 and 0.75 once, left column first,
        // while 0.25 and 0.18 stay fixed for all four.
        paths[0] = regularPolygonPath(0.25f, 0.25f, 0.25f, 0.18f, 8);
        paths[1] = regularPolygonPath(0.25f, 0.75f, 0.25f, 0.18f, 8);
        paths[2] = regularPolygonPath(0.75f, 0.25f, 0.25f, 0.18f, 8);
        paths[3] = regularPolygonPath(0.75f, 0.75f, 0.25f, 0.18f, 8);
    }
}
