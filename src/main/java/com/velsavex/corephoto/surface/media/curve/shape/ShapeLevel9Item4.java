/*
 * Passes SpecCurve nine C entries whose first two values each take .167, .5 or .833, all ending in
 * .153.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel9Item4 extends SpecCurve {
    public ShapeLevel9Item4() {
        super("C .167 .167 .153;C .5 .167 .153;C .833 .167 .153;C .167 .5 .153;C .5 .5 .153;C .833 .5 .153;C .167 .833 .153;C .5 .833 .153;C .833 .833 .153");
    }
}
