/*
 * Hands SpecCurve a fixed spec of three ';'-separated parts and adds nothing else.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * A triangle standing on the bottom edge between two side triangles.
 */
public class TriangleQuadCurve extends SpecCurve {
    public TriangleQuadCurve() {
        super("P 0 0 .5 0 0 1;P .5 0 1 1 0 1;P .5 0 1 0 1 1");
    }
}
