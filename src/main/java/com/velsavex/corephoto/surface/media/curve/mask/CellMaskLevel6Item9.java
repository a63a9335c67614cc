/*
 * Passes SplitMask V.25,.5,.75 whose four entries are _, _, H.5, H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item9 extends SplitMask {
    public CellMaskLevel6Item9() {
        super("V.25,.5,.75(_;_;H.5;H.5)");
    }
}
