/*
 * Five groups under V.2,.4,.6,.8: three H.5 groups, then two H.333,.667 at the end.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel12Item3 extends SplitMask {
    public CellMaskLevel12Item3() {
        super("V.2,.4,.6,.8(H.5;H.5;H.5;H.333,.667;H.333,.667)");
    }
}
