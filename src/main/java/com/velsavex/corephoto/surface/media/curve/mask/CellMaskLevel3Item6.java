/*
 * CellMaskLevel3Item4 with H and V swapped: V.5 nested in H.5's first slot.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel3Item6 extends SplitMask {
    public CellMaskLevel3Item6() {
        super("H.5(V.5;_)");
    }
}
