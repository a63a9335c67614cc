/*
 * Hands SpecCurve five R entries whose second and fourth values step by .2 from 0 to 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel5Item2 extends SpecCurve {
    public ShapeLevel5Item2() {
        super("R 0 0 1 .2;R 0 .2 1 .4;R 0 .4 1 .6;R 0 .6 1 .8;R 0 .8 1 1");
    }
}
