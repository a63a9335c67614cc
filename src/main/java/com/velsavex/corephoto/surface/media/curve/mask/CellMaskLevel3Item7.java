/*
 * Like CellMaskLevel3Item3, but the outer value is .333 instead of .5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel3Item7 extends SplitMask {
    public CellMaskLevel3Item7() {
        super("V.333(_;H.5)");
    }
}
