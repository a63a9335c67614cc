/*
 * Hands SpecCurve six S entries at first values .25 or .75 and second values .167, .5, .833, each
 * with .153 .153 and ending 3.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel6Item12 extends SpecCurve {
    public ShapeLevel6Item12() {
        super("S .25 .167 .153 .153 3;S .75 .167 .153 .153 3;S .25 .5 .153 .153 3;S .75 .5 .153 .153 3;S .25 .833 .153 .153 3;S .75 .833 .153 .153 3");
    }
}
