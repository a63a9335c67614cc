/*
 * Like CellMaskLevel3Item3, but the outer value is .667 instead of .5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel3Item8 extends SplitMask {
    public CellMaskLevel3Item8() {
        super("V.667(_;H.5)");
    }
}
