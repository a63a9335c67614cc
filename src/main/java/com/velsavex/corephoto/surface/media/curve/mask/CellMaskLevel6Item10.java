/*
 * Passes SplitMask V.25,.5,.75 whose four entries are _, H.5, _, H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item10 extends SplitMask {
    public CellMaskLevel6Item10() {
        super("V.25,.5,.75(_;H.5;_;H.5)");
    }
}
