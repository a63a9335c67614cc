/*
 * Two-value spec V.333,.667, the V form of CellMaskLevel3Item1's spec.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel3Item2 extends SplitMask {
    public CellMaskLevel3Item2() {
        super("V.333,.667");
    }
}
