/*
 * Hands SpecCurve four R entries bounded by 0, .5, 1, then S .5 .5 .26 .26 2 listed last.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel5Item9 extends SpecCurve {
    public ShapeLevel5Item9() {
        super("R 0 0 .5 .5;R .5 0 1 .5;R 0 .5 .5 1;R .5 .5 1 1;S .5 .5 .26 .26 2");
    }
}
