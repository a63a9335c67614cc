/*
 * Hands SpecCurve two R entries; the first's fourth value .333 is the second's second value.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel2Item5 extends SpecCurve {
    public ShapeLevel2Item5() {
        super("R 0 0 1 .333;R 0 .333 1 1");
    }
}
