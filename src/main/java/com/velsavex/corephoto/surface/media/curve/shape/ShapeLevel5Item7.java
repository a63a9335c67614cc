/*
 * Hands SpecCurve four R entries bounded by 0, .5, 1, then R .3 .3 .7 .7 listed last.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel5Item7 extends SpecCurve {
    public ShapeLevel5Item7() {
        super("R 0 0 .5 .5;R .5 0 1 .5;R 0 .5 .5 1;R .5 .5 1 1;R .3 .3 .7 .7");
    }
}
