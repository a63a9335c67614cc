/*
 * Hands SpecCurve four P entries, each starting .5 .5 then two corner pairs, going 0 0, 1 0, 1 1,
 * 0 1 round.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel4Item8 extends SpecCurve {
    public ShapeLevel4Item8() {
        super("P .5 .5 0 0 1 0;P .5 .5 1 0 1 1;P .5 .5 1 1 0 1;P .5 .5 0 1 0 0");
    }
}
