/*
 * Hands SpecCurve three R entries up to .5 stepping through .333 and .667, then R 0 .5 1 1 last.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel4Item7 extends SpecCurve {
    public ShapeLevel4Item7() {
        super("R 0 0 .333 .5;R .333 0 .667 .5;R .667 0 1 .5;R 0 .5 1 1");
    }
}
