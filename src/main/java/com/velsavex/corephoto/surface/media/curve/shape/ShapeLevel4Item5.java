/*
 * Hands SpecCurve R 0 0 1 .5, then three R entries below .5 stepping through .333 and .667.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel4Item5 extends SpecCurve {
    public ShapeLevel4Item5() {
        super("R 0 0 1 .5;R 0 .5 .333 1;R .333 .5 .667 1;R .667 .5 1 1");
    }
}
