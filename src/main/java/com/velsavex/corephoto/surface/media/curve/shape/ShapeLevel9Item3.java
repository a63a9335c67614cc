/*
 * Passes SpecCurve nine R entries; the fifth, R .333 0 .667 1, alone has second value 0 and fourth
 * value 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel9Item3 extends SpecCurve {
    public ShapeLevel9Item3() {
        super("R 0 0 .333 .25;R 0 .25 .333 .5;R 0 .5 .333 .75;R 0 .75 .333 1;R .333 0 .667 1;R .667 0 1 .25;R .667 .25 1 .5;R .667 .5 1 .75;R .667 .75 1 1");
    }
}
