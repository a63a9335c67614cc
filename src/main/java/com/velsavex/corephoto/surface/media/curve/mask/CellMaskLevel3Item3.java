/*
 * Spec V.5 whose first slot stays "_" and whose second nests H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel3Item3 extends SplitMask {
    public CellMaskLevel3Item3() {
        super("V.5(_;H.5)");
    }
}
