/*
 * Hands SpecCurve five R entries whose first and third values step by .2 from 0 to 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel5Item1 extends SpecCurve {
    public ShapeLevel5Item1() {
        super("R 0 0 .2 1;R .2 0 .4 1;R .4 0 .6 1;R .6 0 .8 1;R .8 0 1 1");
    }
}
