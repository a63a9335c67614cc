/*
 * Passes SpecCurve eight C entries ending in .115, first values .125 to .875 in .25 steps, second
 * .25 or .75.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel8Item6 extends SpecCurve {
    public ShapeLevel8Item6() {
        super("C .125 .25 .115;C .375 .25 .115;C .625 .25 .115;C .875 .25 .115;C .125 .75 .115;C .375 .75 .115;C .625 .75 .115;C .875 .75 .115");
    }
}
