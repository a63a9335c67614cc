/*
 * Passes SplitMask the flat spec H with four values, .2 up to .8.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item1 extends SplitMask {
    public CellMaskLevel5Item1() {
        super("H.2,.4,.6,.8");
    }
}
