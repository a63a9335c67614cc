/*
 * Passes SplitMask H.25,.5,.75 whose four entries are _, _, V.5, V.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item15 extends SplitMask {
    public CellMaskLevel6Item15() {
        super("H.25,.5,.75(_;_;V.5;V.5)");
    }
}
