/*
 * Passes SplitMask V.5 with the three-value H.25,.5,.75 repeated in both entries.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel8Item1 extends SplitMask {
    public CellMaskLevel8Item1() {
        super("V.5(H.25,.5,.75;H.25,.5,.75)");
    }
}
