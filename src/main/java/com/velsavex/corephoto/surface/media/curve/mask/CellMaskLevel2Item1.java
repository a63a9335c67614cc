/*
 * One-term spec H.5; CellMaskLevel2Item2 is the same spec with V instead.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel2Item1 extends SplitMask {
    public CellMaskLevel2Item1() {
        super("H.5");
    }
}
