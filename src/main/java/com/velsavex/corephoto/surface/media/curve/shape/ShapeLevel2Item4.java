/*
 * Hands SpecCurve two R entries; the first's third value .667 opens the second entry.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel2Item4 extends SpecCurve {
    public ShapeLevel2Item4() {
        super("R 0 0 .667 1;R .667 0 1 1");
    }
}
