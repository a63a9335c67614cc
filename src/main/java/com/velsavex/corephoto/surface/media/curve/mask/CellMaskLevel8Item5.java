/*
 * Passes SplitMask V.333,.667 whose entries are H.333,.667 twice, then H.5 last.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel8Item5 extends SplitMask {
    public CellMaskLevel8Item5() {
        super("V.333,.667(H.333,.667;H.333,.667;H.5)");
    }
}
