/*
 * ThreeStripeCurveC's spec with every odd-placed number n replaced by 1 - n, handed to SpecCurve.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * Three stripes across the rising diagonal.
 */
public class ThreeStripeCurveD extends SpecCurve {
    public ThreeStripeCurveD() {
        super("P 1 0 .333 0 1 .667;P .333 0 0 0 0 .333 .667 1 1 1 1 .667;P 0 .333 0 1 .667 1");
    }
}
