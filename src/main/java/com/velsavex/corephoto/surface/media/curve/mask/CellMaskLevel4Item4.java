/*
 * Passes SplitMask the spec H.667, with V.5 in both of its entries.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item4 extends SplitMask {
    public CellMaskLevel4Item4() {
        super("H.667(V.5;V.5)");
    }
}
