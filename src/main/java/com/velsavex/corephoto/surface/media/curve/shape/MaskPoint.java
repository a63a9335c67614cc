/*
 * Hands SpecCurve three C entries at equal value pairs .2, .5 and .8, all with .18.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

/**
 * Three dots along the diagonal.
 */
public class MaskPoint extends SpecCurve {
    public MaskPoint() {
        super("C .2 .2 .18;C .5 .5 .18;C .8 .8 .18");
    }
}
