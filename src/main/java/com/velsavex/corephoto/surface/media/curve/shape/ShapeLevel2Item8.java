/*
 * Hands SpecCurve R 0 0 1 1 followed by an S entry centred on .5 .5, ending 2.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel2Item8 extends SpecCurve {
    public ShapeLevel2Item8() {
        super("R 0 0 1 1;S .5 .5 .35 .35 2");
    }
}
