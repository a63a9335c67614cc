/*
 * Hands SpecCurve six R entries whose second and fourth values step 0, .167, .333, .5, .667, .833,
 * 1.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel6Item4 extends SpecCurve {
    public ShapeLevel6Item4() {
        super("R 0 0 1 .167;R 0 .167 1 .333;R 0 .333 1 .5;R 0 .5 1 .667;R 0 .667 1 .833;R 0 .833 1 1");
    }
}
