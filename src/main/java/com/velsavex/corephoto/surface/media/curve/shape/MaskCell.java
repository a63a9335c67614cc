/*
 * Hands SpecCurve three Q entries whose first values step .03, .35, .67, each sharing .35 and .3.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

/**
 * Three squares in a row.
 */
public class MaskCell extends SpecCurve {
    public MaskCell() {
        super("Q .03 .35 .3;Q .35 .35 .3;Q .67 .35 .3");
    }
}
