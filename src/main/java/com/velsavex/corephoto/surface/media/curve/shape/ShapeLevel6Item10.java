/*
 * Hands SpecCurve six C entries at first values .167, .5, .833 and second values .25 or .75, all
 * radius-slot .153.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel6Item10 extends SpecCurve {
    public ShapeLevel6Item10() {
        super("C .167 .25 .153;C .5 .25 .153;C .833 .25 .153;C .167 .75 .153;C .5 .75 .153;C .833 .75 .153");
    }
}
