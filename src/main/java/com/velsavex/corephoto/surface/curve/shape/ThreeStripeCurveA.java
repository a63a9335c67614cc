/*
 * Only a constructor: three ';'-separated parts of a fixed spec go to SpecCurve.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * Three upright stripes.
 */
public class ThreeStripeCurveA extends SpecCurve {
    public ThreeStripeCurveA() {
        super("R 0 0 .333 1;R .333 0 .667 1;R .667 0 1 1");
    }
}
