/*
 * Hands SpecCurve R 0 0 1 .333, two R entries split at .5 up to .667, then three stepping by
 * thirds below.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel6Item5 extends SpecCurve {
    public ShapeLevel6Item5() {
        super("R 0 0 1 .333;R 0 .333 .5 .667;R .5 .333 1 .667;R 0 .667 .333 1;R .333 .667 .667 1;R .667 .667 1 1");
    }
}
