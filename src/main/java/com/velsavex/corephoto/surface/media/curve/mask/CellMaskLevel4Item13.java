/*
 * V.5 with H.5 nested in both slots, like CellMaskLevel4Item1 but at .5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item13 extends SplitMask {
    public CellMaskLevel4Item13() {
        super("V.5(H.5;H.5)");
    }
}
