/*
 * Passes SplitMask V.333,.667 with three entries, only the first being H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item9 extends SplitMask {
    public CellMaskLevel4Item9() {
        super("V.333,.667(H.5;_;_)");
    }
}
