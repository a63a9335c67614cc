/*
 * Passes SpecCurve seven C entries of three values each, all ending in .16, the first at .5 .5.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel7Item8 extends SpecCurve {
    public ShapeLevel7Item8() {
        super("C .5 .5 .16;C .5 .17 .16;C .786 .335 .16;C .786 .665 .16;C .5 .83 .16;C .214 .665 .16;C .214 .335 .16");
    }
}
