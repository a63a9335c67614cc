/*
 * Passes SpecCurve eight R entries: four with first value 0, four with .5, second values stepping
 * by .25.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel8Item2 extends SpecCurve {
    public ShapeLevel8Item2() {
        super("R 0 0 .5 .25;R 0 .25 .5 .5;R 0 .5 .5 .75;R 0 .75 .5 1;R .5 0 1 .25;R .5 .25 1 .5;R .5 .5 1 .75;R .5 .75 1 1");
    }
}
