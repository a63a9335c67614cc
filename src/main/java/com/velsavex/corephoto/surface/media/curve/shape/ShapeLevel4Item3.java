/*
 * Hands SpecCurve four R entries whose second and fourth values step by .25 from 0 to 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel4Item3 extends SpecCurve {
    public ShapeLevel4Item3() {
        super("R 0 0 1 .25;R 0 .25 1 .5;R 0 .5 1 .75;R 0 .75 1 1");
    }
}
