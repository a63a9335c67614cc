/*
 * Passes SplitMask H.5 with the three-value V.25,.5,.75 repeated in both entries.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel8Item2 extends SplitMask {
    public CellMaskLevel8Item2() {
        super("H.5(V.25,.5,.75;V.25,.5,.75)");
    }
}
