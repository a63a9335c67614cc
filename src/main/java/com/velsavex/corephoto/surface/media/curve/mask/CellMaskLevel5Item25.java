/*
 * Passes SplitMask H.25,.5,.75 with four entries, only the fourth being V.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item25 extends SplitMask {
    public CellMaskLevel5Item25() {
        super("H.25,.5,.75(_;_;_;V.5)");
    }
}
