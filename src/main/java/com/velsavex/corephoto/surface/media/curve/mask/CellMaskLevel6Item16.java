/*
 * Passes SplitMask H.25,.5,.75 whose four entries are _, V.5, _, V.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item16 extends SplitMask {
    public CellMaskLevel6Item16() {
        super("H.25,.5,.75(_;V.5;_;V.5)");
    }
}
