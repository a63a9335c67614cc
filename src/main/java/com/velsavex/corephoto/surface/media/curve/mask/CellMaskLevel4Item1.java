/*
 * V.333 with H.5 nested in both slots; CellMaskLevel4Item13 uses .5 outside.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item1 extends SplitMask {
    public CellMaskLevel4Item1() {
        super("V.333(H.5;H.5)");
    }
}
