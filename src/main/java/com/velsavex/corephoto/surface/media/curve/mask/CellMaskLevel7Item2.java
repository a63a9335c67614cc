/*
 * Passes SplitMask V.333,.667 whose three entries are H.5, H.333,.667, H.5 in order.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel7Item2 extends SplitMask {
    public CellMaskLevel7Item2() {
        super("V.333,.667(H.5;H.333,.667;H.5)");
    }
}
