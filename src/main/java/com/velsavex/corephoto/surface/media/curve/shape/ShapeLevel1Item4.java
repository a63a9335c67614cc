/*
 * Hands SpecCurve a single S entry: four .5 values and a final 4.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel1Item4 extends SpecCurve {
    public ShapeLevel1Item4() {
        super("S .5 .5 .5 .5 4");
    }
}
