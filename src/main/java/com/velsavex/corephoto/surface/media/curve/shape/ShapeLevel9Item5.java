/*
 * Passes SpecCurve nine S entries of five values: first two from .167, .5 and .833, the last three
 * always .153 .153 2.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel9Item5 extends SpecCurve {
    public ShapeLevel9Item5() {
        super("S .167 .167 .153 .153 2;S .5 .167 .153 .153 2;S .833 .167 .153 .153 2;S .167 .5 .153 .153 2;S .5 .5 .153 .153 2;S .833 .5 .153 .153 2;S .167 .833 .153 .153 2;S .5 .833 .153 .153 2;S .833 .833 .153 .153 2");
    }
}
