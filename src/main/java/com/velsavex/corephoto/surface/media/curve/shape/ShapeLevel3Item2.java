/*
 * Hands SpecCurve three R entries: two under .5 first value split at .5, one from .5 to 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel3Item2 extends SpecCurve {
    public ShapeLevel3Item2() {
        super("R 0 0 .5 .5;R 0 .5 .5 1;R .5 0 1 1");
    }
}
