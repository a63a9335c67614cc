/*
 * Passes SplitMask V.25,.5,.75 whose first entry is H.333,.667 and others H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel9Item5 extends SplitMask {
    public CellMaskLevel9Item5() {
        super("V.25,.5,.75(H.333,.667;H.5;H.5;H.5)");
    }
}
