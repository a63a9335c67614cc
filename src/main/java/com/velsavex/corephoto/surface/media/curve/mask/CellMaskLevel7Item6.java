/*
 * Passes SplitMask H.333,.667 whose three entries are V.333,.667, V.5, V.5 in order.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel7Item6 extends SplitMask {
    public CellMaskLevel7Item6() {
        super("H.333,.667(V.333,.667;V.5;V.5)");
    }
}
