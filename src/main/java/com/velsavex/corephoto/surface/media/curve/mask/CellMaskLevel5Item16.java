/*
 * Passes SplitMask V.333,.667 with entries H.5, _, H.5 in that order.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item16 extends SplitMask {
    public CellMaskLevel5Item16() {
        super("V.333,.667(H.5;_;H.5)");
    }
}
