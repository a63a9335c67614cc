/*
 * Passes SplitMask V.25,.5,.75 with four entries, only the fourth being H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item21 extends SplitMask {
    public CellMaskLevel5Item21() {
        super("V.25,.5,.75(_;_;_;H.5)");
    }
}
