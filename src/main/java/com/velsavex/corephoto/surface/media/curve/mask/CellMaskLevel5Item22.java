/*
 * Passes SplitMask V.25,.5,.75 with four entries, only the third being H.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item22 extends SplitMask {
    public CellMaskLevel5Item22() {
        super("V.25,.5,.75(_;_;H.5;_)");
    }
}
