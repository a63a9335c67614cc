/*
 * Hands SpecCurve one fixed spec string of three ';'-separated parts, with no other logic.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * A disc cut into three equal sectors, one pointing up.
 */
public class SplitDiscCurveA extends SpecCurve {
    public SplitDiscCurveA() {
        super("A .5 .5 .5 .5 .5 -90 120;A .5 .5 .5 .5 .5 30 120;A .5 .5 .5 .5 .5 150 120");
    }
}
