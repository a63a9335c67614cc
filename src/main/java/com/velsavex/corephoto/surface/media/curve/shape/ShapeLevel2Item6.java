/*
 * Hands SpecCurve two R entries; the first's fourth value .667 is the second's second value.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel2Item6 extends SpecCurve {
    public ShapeLevel2Item6() {
        super("R 0 0 1 .667;R 0 .667 1 1");
    }
}
