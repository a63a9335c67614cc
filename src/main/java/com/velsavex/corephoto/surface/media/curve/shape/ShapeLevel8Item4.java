/*
 * Passes SpecCurve eight R entries of thirds, except that the fourth and fifth entries each
 * contain a .5.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel8Item4 extends SpecCurve {
    public ShapeLevel8Item4() {
        super("R 0 0 .333 .333;R 0 .333 .333 .667;R 0 .667 .333 1;R .333 0 .667 .5;R .333 .5 .667 1;R .667 0 1 .333;R .667 .333 1 .667;R .667 .667 1 1");
    }
}
