/*
 * Like TwoTriangleCurveA, a constructor only, giving SpecCurve a fixed two-part spec.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * The square cut along its rising diagonal.
 */
public class TwoTriangleCurveB extends SpecCurve {
    public TwoTriangleCurveB() {
        super("P 0 0 1 0 0 1;P 1 0 1 1 0 1");
    }
}
