/*
 * Hands SpecCurve six S entries at first values .167, .5, .833 and second values .25 or .75, each
 * with .153 .084 and ending 6.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel6Item11 extends SpecCurve {
    public ShapeLevel6Item11() {
        super("S .167 .25 .153 .084 6;S .5 .25 .153 .084 6;S .833 .25 .153 .084 6;S .167 .75 .153 .084 6;S .5 .75 .153 .084 6;S .833 .75 .153 .084 6");
    }
}
