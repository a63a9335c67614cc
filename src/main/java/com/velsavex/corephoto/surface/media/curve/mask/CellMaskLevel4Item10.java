/*
 * H.333,.667 with three slots, with V.5 nested only in the third slot.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item10 extends SplitMask {
    public CellMaskLevel4Item10() {
        super("H.333,.667(_;_;V.5)");
    }
}
