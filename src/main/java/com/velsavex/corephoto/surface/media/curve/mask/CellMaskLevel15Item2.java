/*
 * CellMaskLevel15Item1's spec with H and V swapped; the class adds nothing else at all.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel15Item2 extends SplitMask {
    public CellMaskLevel15Item2() {
        super("H.333,.667(V.2,.4,.6,.8;V.2,.4,.6,.8;V.2,.4,.6,.8)");
    }
}
