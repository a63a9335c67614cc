/*
 * Passes SpecCurve seven R entries built only from 0, .333, .5, .667 and 1, separated by
 * semicolons.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel7Item3 extends SpecCurve {
    public ShapeLevel7Item3() {
        super("R 0 0 .5 .333;R .5 0 1 .333;R 0 .333 .333 .667;R .333 .333 .667 .667;R .667 .333 1 .667;R 0 .667 .5 1;R .5 .667 1 1");
    }
}
