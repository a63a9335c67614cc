/*
 * Same spec as SplitDiscCurveA, except that each part's second-last number is 180 larger;
 * SpecCurve parses it.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * A disc cut into three equal sectors, one pointing down.
 */
public class SplitDiscCurveB extends SpecCurve {
    public SplitDiscCurveB() {
        super("A .5 .5 .5 .5 .5 90 120;A .5 .5 .5 .5 .5 210 120;A .5 .5 .5 .5 .5 330 120");
    }
}
