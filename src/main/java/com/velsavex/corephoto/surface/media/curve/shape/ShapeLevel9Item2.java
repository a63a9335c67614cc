/*
 * Passes SpecCurve nine R entries; the fifth, R 0 .333 1 .667, alone has first value 0 and third
 * value 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel9Item2 extends SpecCurve {
    public ShapeLevel9Item2() {
        super("R 0 0 .25 .333;R .25 0 .5 .333;R .5 0 .75 .333;R .75 0 1 .333;R 0 .333 1 .667;R 0 .667 .25 1;R .25 .667 .5 1;R .5 .667 .75 1;R .75 .667 1 1");
    }
}
