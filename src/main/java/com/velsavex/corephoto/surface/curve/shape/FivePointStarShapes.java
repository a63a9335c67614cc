/*
 * Rebuilds four regular-polygon paths on each size change, each with a count of 5.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class FivePointStarShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];

        // Only the first two arguments change, taking each pairing of 0.25 and 0.75 once, left
        // column first; 0.25 and 0.15 stay fixed.
        paths[0] = regularPolygonPath(0.25f, 0.25f, 0.25f, 0.15f, 5);
        paths[1] = regularPolygonPath(0.25f, 0.75f, 0.25f, 0.15f, 5);
        paths[2] = regularPolygonPath(0.75f, 0.25f, 0.25f, 0.15f, 5);
        paths[3] = regularPolygonPath(0.75f, 0.75f, 0.25f, 0.15f, 5);
    }
}
