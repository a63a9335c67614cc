/*
 * Passes SplitMask H.333,.667 with entries _, V.5, V.5 in that order.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item18 extends SplitMask {
    public CellMaskLevel5Item18() {
        super("H.333,.667(_;V.5;V.5)");
    }
}
