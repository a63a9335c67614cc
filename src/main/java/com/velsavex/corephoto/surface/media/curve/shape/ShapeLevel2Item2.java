/*
 * Hands SpecCurve two R entries; the first's fourth value .5 is the second's second.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel2Item2 extends SpecCurve {
    public ShapeLevel2Item2() {
        super("R 0 0 1 .5;R 0 .5 1 1");
    }
}
