/*
 * Passes SplitMask V.333,.667 with H.333,.667 repeated in all three entries.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel9Item1 extends SplitMask {
    public CellMaskLevel9Item1() {
        super("V.333,.667(H.333,.667;H.333,.667;H.333,.667)");
    }
}
