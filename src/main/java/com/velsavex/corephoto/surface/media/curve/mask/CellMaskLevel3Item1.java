/*
 * Two-value spec H.333,.667 with no nesting; CellMaskLevel3Item2 uses V instead.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel3Item1 extends SplitMask {
    public CellMaskLevel3Item1() {
        super("H.333,.667");
    }
}
