/*
 * Passes SplitMask H.25,.5,.75 with four entries, only the first being V.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item28 extends SplitMask {
    public CellMaskLevel5Item28() {
        super("H.25,.5,.75(V.5;_;_;_)");
    }
}
