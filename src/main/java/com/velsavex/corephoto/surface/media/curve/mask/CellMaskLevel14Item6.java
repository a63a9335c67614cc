/*
 * Like CellMaskLevel14Item1, but H.25,.5,.75 fills places one and two of the four.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel14Item6 extends SplitMask {
    public CellMaskLevel14Item6() {
        super("V.25,.5,.75(H.25,.5,.75;H.25,.5,.75;H.333,.667;H.333,.667)");
    }
}
