/*
 * As CellMaskLevel13Item1, but the lone H.25,.5,.75 group is second of the four.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel13Item3 extends SplitMask {
    public CellMaskLevel13Item3() {
        super("V.25,.5,.75(H.333,.667;H.25,.5,.75;H.333,.667;H.333,.667)");
    }
}
