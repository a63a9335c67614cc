/*
 * Passes SpecCurve seven R entries with second value 0 and fourth value 1, the first values
 * stepping by about .143.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel7Item7 extends SpecCurve {
    public ShapeLevel7Item7() {
        super("R 0 0 .143 1;R .143 0 .286 1;R .286 0 .429 1;R .429 0 .571 1;R .571 0 .714 1;R .714 0 .857 1;R .857 0 1 1");
    }
}
