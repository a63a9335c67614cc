/*
 * Hands SpecCurve six R entries whose first and third values step 0, .167, .333, .5, .667, .833,
 * 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel6Item3 extends SpecCurve {
    public ShapeLevel6Item3() {
        super("R 0 0 .167 1;R .167 0 .333 1;R .333 0 .5 1;R .5 0 .667 1;R .667 0 .833 1;R .833 0 1 1");
    }
}
