/*
 * Hands SpecCurve R 0 0 1 1 followed by an inner R from .25 to .75.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel2Item7 extends SpecCurve {
    public ShapeLevel2Item7() {
        super("R 0 0 1 1;R .25 .25 .75 .75");
    }
}
