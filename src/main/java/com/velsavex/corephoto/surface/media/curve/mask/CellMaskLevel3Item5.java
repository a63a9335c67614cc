/*
 * CellMaskLevel3Item3 with H and V swapped: V.5 nested in H.5's second slot.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel3Item5 extends SplitMask {
    public CellMaskLevel3Item5() {
        super("H.5(_;V.5)");
    }
}
