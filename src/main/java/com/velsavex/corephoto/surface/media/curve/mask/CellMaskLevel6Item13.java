/*
 * Passes SplitMask V.25,.5,.75 whose four entries are H.5, _, H.5, _.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item13 extends SplitMask {
    public CellMaskLevel6Item13() {
        super("V.25,.5,.75(H.5;_;H.5;_)");
    }
}
