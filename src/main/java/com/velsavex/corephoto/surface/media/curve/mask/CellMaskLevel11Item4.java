/*
 * CellMaskLevel11Item1's spec with H and V swapped, handed to SplitMask as it is.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel11Item4 extends SplitMask {
    public CellMaskLevel11Item4() {
        super("H.333,.667(V.333,.667;V.25,.5,.75;V.25,.5,.75)");
    }
}
