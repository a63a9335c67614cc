/*
 * Passes SpecCurve seven R entries: four with first value 0 in quarter steps, three with first
 * value .5 in third steps.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel7Item6 extends SpecCurve {
    public ShapeLevel7Item6() {
        super("R 0 0 .5 .25;R 0 .25 .5 .5;R 0 .5 .5 .75;R 0 .75 .5 1;R .5 0 1 .333;R .5 .333 1 .667;R .5 .667 1 1");
    }
}
