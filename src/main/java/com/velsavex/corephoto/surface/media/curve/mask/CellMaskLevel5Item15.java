/*
 * Passes SplitMask V.333,.667 with entries _, H.5, H.5 in that order.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item15 extends SplitMask {
    public CellMaskLevel5Item15() {
        super("V.333,.667(_;H.5;H.5)");
    }
}
