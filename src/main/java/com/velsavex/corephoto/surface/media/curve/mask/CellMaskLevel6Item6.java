/*
 * Passes SplitMask H.667 with V.333,.667 repeated in both of its two entries.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item6 extends SplitMask {
    public CellMaskLevel6Item6() {
        super("H.667(V.333,.667;V.333,.667)");
    }
}
