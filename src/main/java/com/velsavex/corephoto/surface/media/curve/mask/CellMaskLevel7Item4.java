/*
 * Passes SplitMask H.333,.667 whose three entries are V.5, V.5, V.333,.667 in order.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel7Item4 extends SplitMask {
    public CellMaskLevel7Item4() {
        super("H.333,.667(V.5;V.5;V.333,.667)");
    }
}
