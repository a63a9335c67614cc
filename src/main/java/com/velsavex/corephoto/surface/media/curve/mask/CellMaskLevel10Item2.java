/*
 * Passes SplitMask the spec of CellMaskLevel10Item1 with every H and V exchanged.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel10Item2 extends SplitMask {
    public CellMaskLevel10Item2() {
        super("H.5(V.2,.4,.6,.8;V.2,.4,.6,.8)");
    }
}
