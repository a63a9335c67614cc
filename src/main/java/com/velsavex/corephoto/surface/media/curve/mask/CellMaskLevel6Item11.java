/*
 * Passes SplitMask V.25,.5,.75 whose four entries are _, H.5, H.5, _.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item11 extends SplitMask {
    public CellMaskLevel6Item11() {
        super("V.25,.5,.75(_;H.5;H.5;_)");
    }
}
