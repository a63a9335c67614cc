/*
 * The upper-left triangle comes first, then the lower-right one, and the diamond is drawn last
 * over both.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * A turned square over the two halves of the rising diagonal.
 */
public class RotatedSquareCurveD extends SpecCurve {
    public RotatedSquareCurveD() {
        super("P 0 0 1 0 0 1;P 1 0 1 1 0 1;S .5 .5 .35 .35 2");
    }
}
