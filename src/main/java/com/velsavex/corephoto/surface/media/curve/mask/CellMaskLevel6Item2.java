/*
 * Passes SplitMask H.5 with V.333,.667 repeated in both of its two entries.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item2 extends SplitMask {
    public CellMaskLevel6Item2() {
        super("H.5(V.333,.667;V.333,.667)");
    }
}
