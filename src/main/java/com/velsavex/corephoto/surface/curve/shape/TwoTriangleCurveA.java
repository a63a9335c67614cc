/*
 * Passes a fixed two-part spec, split by ';', to SpecCurve; there is no logic here.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * The square cut along its falling diagonal.
 */
public class TwoTriangleCurveA extends SpecCurve {
    public TwoTriangleCurveA() {
        super("P 0 0 1 0 1 1;P 0 0 1 1 0 1");
    }
}
