/*
 * Hands SpecCurve three R entries under first value .5 stepping by thirds, then two from .5 split
 * at .5.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel5Item6 extends SpecCurve {
    public ShapeLevel5Item6() {
        super("R 0 0 .5 .333;R 0 .333 .5 .667;R 0 .667 .5 1;R .5 0 1 .5;R .5 .5 1 1");
    }
}
