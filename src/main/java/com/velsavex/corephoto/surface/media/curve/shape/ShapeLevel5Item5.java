/*
 * Hands SpecCurve two R entries under first value .5, then three from .5 stepping through .333 and
 * .667.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel5Item5 extends SpecCurve {
    public ShapeLevel5Item5() {
        super("R 0 0 .5 .5;R 0 .5 .5 1;R .5 0 1 .333;R .5 .333 1 .667;R .5 .667 1 1");
    }
}
