/*
 * Same spec as ThreeStripeCurveA with each part's numbers swapped pairwise; SpecCurve reads it.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * Three level stripes.
 */
public class ThreeStripeCurveB extends SpecCurve {
    public ThreeStripeCurveB() {
        super("R 0 0 1 .333;R 0 .333 1 .667;R 0 .667 1 1");
    }
}
