/*
 * Hands SpecCurve four R entries whose first and third values step by .25 from 0 to 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel4Item2 extends SpecCurve {
    public ShapeLevel4Item2() {
        super("R 0 0 .25 1;R .25 0 .5 1;R .5 0 .75 1;R .75 0 1 1");
    }
}
