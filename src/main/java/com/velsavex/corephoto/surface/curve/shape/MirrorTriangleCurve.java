/*
 * Three polygons drawn in order, as the left triangle, then the centre one hanging from the top,
 * then the right one.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * A triangle hanging from the top edge between two side triangles.
 */
public class MirrorTriangleCurve extends SpecCurve {
    public MirrorTriangleCurve() {
        super("P 0 0 .5 1 0 1;P 0 0 1 0 .5 1;P 1 0 1 1 .5 1");
    }
}
