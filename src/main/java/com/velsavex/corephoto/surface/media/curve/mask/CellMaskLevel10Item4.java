/*
 * Same spec as CellMaskLevel10Item3, but the H.25,.5,.75 group sits second of three.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel10Item4 extends SplitMask {
    public CellMaskLevel10Item4() {
        super("V.333,.667(H.333,.667;H.25,.5,.75;H.333,.667)");
    }
}
