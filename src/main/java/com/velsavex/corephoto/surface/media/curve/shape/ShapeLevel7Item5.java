/*
 * Passes SpecCurve seven R entries: four with second value 0 in quarters, three with second value
 * .5 in thirds.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel7Item5 extends SpecCurve {
    public ShapeLevel7Item5() {
        super("R 0 0 .25 .5;R .25 0 .5 .5;R .5 0 .75 .5;R .75 0 1 .5;R 0 .5 .333 1;R .333 .5 .667 1;R .667 .5 1 1");
    }
}
