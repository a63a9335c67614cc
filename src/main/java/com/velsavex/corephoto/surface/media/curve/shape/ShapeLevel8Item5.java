/*
 * Passes SpecCurve eight P entries, each three number pairs starting at .5 .5, with values only 0,
 * .5 or 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel8Item5 extends SpecCurve {
    public ShapeLevel8Item5() {
        super("P .5 .5 .5 0 1 0;P .5 .5 1 0 1 .5;P .5 .5 1 .5 1 1;P .5 .5 1 1 .5 1;P .5 .5 .5 1 0 1;P .5 .5 0 1 0 .5;P .5 .5 0 .5 0 0;P .5 .5 0 0 .5 0");
    }
}
