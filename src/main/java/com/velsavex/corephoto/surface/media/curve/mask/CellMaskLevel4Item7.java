/*
 * Passes SplitMask V.333,.667 with three entries, only the last being H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item7 extends SplitMask {
    public CellMaskLevel4Item7() {
        super("V.333,.667(_;_;H.5)");
    }
}
