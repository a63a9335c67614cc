/*
 * Four equal-radius star corners make the diamond, which is drawn last over both halves.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * A turned square over top and bottom halves.
 */
public class RotatedSquareCurveB extends SpecCurve {
    public RotatedSquareCurveB() {
        super("R 0 0 1 .5;R 0 .5 1 1;S .5 .5 .35 .35 2");
    }
}
