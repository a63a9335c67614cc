/*
 * Passes SplitMask H.333 with V.333,.667 repeated in both of its two entries.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item5 extends SplitMask {
    public CellMaskLevel6Item5() {
        super("H.333(V.333,.667;V.333,.667)");
    }
}
