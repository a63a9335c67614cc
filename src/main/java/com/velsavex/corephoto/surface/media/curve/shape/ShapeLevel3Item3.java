/*
 * Hands SpecCurve three R entries: a full-width one up to .5, then two split at .5 below.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel3Item3 extends SpecCurve {
    public ShapeLevel3Item3() {
        super("R 0 0 1 .5;R 0 .5 .5 1;R .5 .5 1 1");
    }
}
