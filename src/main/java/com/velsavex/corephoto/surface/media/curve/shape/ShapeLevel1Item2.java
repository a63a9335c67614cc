/*
 * Hands SpecCurve a single C entry whose three values are all .5.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel1Item2 extends SpecCurve {
    public ShapeLevel1Item2() {
        super("C .5 .5 .5");
    }
}
