/*
 * Hands SpecCurve two R entries meeting at second value .5, then C .5 .5 .25 listed last.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel3Item6 extends SpecCurve {
    public ShapeLevel3Item6() {
        super("R 0 0 1 .5;R 0 .5 1 1;C .5 .5 .25");
    }
}
