/*
 * Hands SpecCurve two R entries; the first's third value .5 opens the second.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel2Item1 extends SpecCurve {
    public ShapeLevel2Item1() {
        super("R 0 0 .5 1;R .5 0 1 1");
    }
}
