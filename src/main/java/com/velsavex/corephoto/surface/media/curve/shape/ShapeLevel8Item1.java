/*
 * Passes SpecCurve eight R entries in quarters and halves, four with second value 0 and four with
 * .5.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel8Item1 extends SpecCurve {
    public ShapeLevel8Item1() {
        super("R 0 0 .25 .5;R .25 0 .5 .5;R .5 0 .75 .5;R .75 0 1 .5;R 0 .5 .25 1;R .25 .5 .5 1;R .5 .5 .75 1;R .75 .5 1 1");
    }
}
