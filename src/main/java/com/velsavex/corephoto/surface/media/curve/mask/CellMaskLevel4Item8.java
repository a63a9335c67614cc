/*
 * Passes SplitMask V.333,.667 with three entries, only the middle being H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item8 extends SplitMask {
    public CellMaskLevel4Item8() {
        super("V.333,.667(_;H.5;_)");
    }
}
