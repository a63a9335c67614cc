/*
 * One-term spec V.5, the V counterpart of CellMaskLevel2Item1's H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel2Item2 extends SplitMask {
    public CellMaskLevel2Item2() {
        super("V.5");
    }
}
