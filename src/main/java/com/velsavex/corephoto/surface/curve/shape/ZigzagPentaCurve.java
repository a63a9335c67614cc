/*
 * Passes SpecCurve a fixed three-part spec. The middle part reuses the exact point values of both
 * outer parts' inner edges.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * Three upright bands parted by zigzag lines of five points.
 */
public class ZigzagPentaCurve extends SpecCurve {
    public ZigzagPentaCurve() {
        super("P 0 0 .283 0 .383 .25 .283 .5 .383 .75 .283 1 0 1;P .283 0 .383 .25 .283 .5 .383 .75 .283 1 .617 1 .717 .75 .617 .5 .717 .25 .617 0;P .617 0 .717 .25 .617 .5 .717 .75 .617 1 1 1 1 0");
    }
}
