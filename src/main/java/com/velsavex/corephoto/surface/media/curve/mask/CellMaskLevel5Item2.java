/*
 * Passes SplitMask the flat spec V with four values, .2 up to .8.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item2 extends SplitMask {
    public CellMaskLevel5Item2() {
        super("V.2,.4,.6,.8");
    }
}
