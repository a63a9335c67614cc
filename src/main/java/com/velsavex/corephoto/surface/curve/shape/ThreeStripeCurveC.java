/*
 * Passes SpecCurve a fixed spec of three parts split by ';', adding no logic of its own.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * Three stripes across the falling diagonal.
 */
public class ThreeStripeCurveC extends SpecCurve {
    public ThreeStripeCurveC() {
        super("P 0 0 .667 0 0 .667;P .667 0 1 0 1 .333 .333 1 0 1 0 .667;P 1 .333 1 1 .333 1");
    }
}
