/*
 * Four equal-radius star corners make the diamond, which is drawn last over both halves.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * A turned square over left and right halves.
 */
public class RotatedSquareCurveA extends SpecCurve {
    public RotatedSquareCurveA() {
        super("R 0 0 .5 1;R .5 0 1 1;S .5 .5 .35 .35 2");
    }
}
