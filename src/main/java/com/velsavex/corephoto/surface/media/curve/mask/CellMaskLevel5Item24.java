/*
 * Passes SplitMask V.25,.5,.75 with four entries, only the first being H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item24 extends SplitMask {
    public CellMaskLevel5Item24() {
        super("V.25,.5,.75(H.5;_;_;_)");
    }
}
