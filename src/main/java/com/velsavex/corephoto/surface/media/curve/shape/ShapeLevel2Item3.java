/*
 * Hands SpecCurve two R entries; the first's third value .333 opens the second entry.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel2Item3 extends SpecCurve {
    public ShapeLevel2Item3() {
        super("R 0 0 .333 1;R .333 0 1 1");
    }
}
