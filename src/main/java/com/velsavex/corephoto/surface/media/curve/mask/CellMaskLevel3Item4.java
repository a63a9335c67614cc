/*
 * Reverse order of CellMaskLevel3Item3: H.5 nested in the first slot of V.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel3Item4 extends SplitMask {
    public CellMaskLevel3Item4() {
        super("V.5(H.5;_)");
    }
}
