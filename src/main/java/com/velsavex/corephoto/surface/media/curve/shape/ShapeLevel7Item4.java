/*
 * Passes SpecCurve a constant spec of seven semicolon-separated R entries, each giving four values
 * between 0 and 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel7Item4 extends SpecCurve {
    public ShapeLevel7Item4() {
        super("R 0 0 .333 .5;R 0 .5 .333 1;R .333 0 .667 .333;R .333 .333 .667 .667;R .333 .667 .667 1;R .667 0 1 .5;R .667 .5 1 1");
    }
}
