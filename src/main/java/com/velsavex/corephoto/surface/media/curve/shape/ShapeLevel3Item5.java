/*
 * Hands SpecCurve two R entries meeting at first value .5, then C .5 .5 .25 listed last.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel3Item5 extends SpecCurve {
    public ShapeLevel3Item5() {
        super("R 0 0 .5 1;R .5 0 1 1;C .5 .5 .25");
    }
}
