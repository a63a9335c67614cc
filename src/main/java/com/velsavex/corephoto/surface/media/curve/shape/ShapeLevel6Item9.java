/*
 * Passes SpecCurve six P entries, each starting at .5 .5 and followed by two or three more number
 * pairs.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel6Item9 extends SpecCurve {
    public ShapeLevel6Item9() {
        super("P .5 .5 .5 0 1 0 1 .211;P .5 .5 1 .211 1 .789;P .5 .5 1 .789 1 1 .5 1;P .5 .5 .5 1 0 1 0 .789;P .5 .5 0 .789 0 .211;P .5 .5 0 .211 0 0 .5 0");
    }
}
