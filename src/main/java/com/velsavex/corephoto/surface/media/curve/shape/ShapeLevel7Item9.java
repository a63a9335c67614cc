/*
 * Passes SpecCurve seven R entries: three in thirds with second value 0, four in quarters with
 * second value .5.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel7Item9 extends SpecCurve {
    public ShapeLevel7Item9() {
        super("R 0 0 .333 .5;R .333 0 .667 .5;R .667 0 1 .5;R 0 .5 .25 1;R .25 .5 .5 1;R .5 .5 .75 1;R .75 .5 1 1");
    }
}
