/*
 * Passes SplitMask V.333 with H.333,.667 repeated in both of its two entries.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item3 extends SplitMask {
    public CellMaskLevel6Item3() {
        super("V.333(H.333,.667;H.333,.667)");
    }
}
