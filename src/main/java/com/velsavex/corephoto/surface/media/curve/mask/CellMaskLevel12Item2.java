/*
 * CellMaskLevel12Item1's spec with H and V swapped; the class adds nothing else.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel12Item2 extends SplitMask {
    public CellMaskLevel12Item2() {
        super("H.333,.667(V.25,.5,.75;V.25,.5,.75;V.25,.5,.75)");
    }
}
