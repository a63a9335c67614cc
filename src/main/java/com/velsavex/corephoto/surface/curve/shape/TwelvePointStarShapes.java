/*
 * Rebuilds four regular-polygon paths on each size change, each with a count of 12.
 */
package com.velsavex.corephoto.surface.curve.shape;

import android.graphics.Path;

public class TwelvePointStarShapes extends AbstractCurve {
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        paths = new Path[4];

        // The first two arguments take each pairing of 0.25 and 0.75 once, left column first; 0.25
        // and 0.15 are shared with the five-count builder.
        paths[0] = regularPolygonPath(0.25f, 0.25f, 0.25f, 0.15f, 12);
        paths[1] = regularPolygonPath(0.25f, 0.75f, 0.25f, 0.15f, 12);
        paths[2] = regularPolygonPath(0.75f, 0.25f, 0.25f, 0.15f, 12);
        paths[3] = regularPolygonPath(0.75f, 0.75f, 0.25f, 0.15f, 12);
    }
}
