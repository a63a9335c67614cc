/*
 * Passes SplitMask V.333,.667 whose three entries are _, _, then H.333,.667.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item29 extends SplitMask {
    public CellMaskLevel5Item29() {
        super("V.333,.667(_;_;H.333,.667)");
    }
}
