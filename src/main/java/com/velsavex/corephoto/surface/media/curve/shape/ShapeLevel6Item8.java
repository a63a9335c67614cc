/*
 * Builds a SpecCurve from six R entries whose values are all thirds, halves, 0 or 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel6Item8 extends SpecCurve {
    public ShapeLevel6Item8() {
        super("R 0 0 .333 .333;R 0 .333 .333 .667;R 0 .667 .333 1;R .333 0 .667 .5;R .333 .5 .667 1;R .667 0 1 1");
    }
}
