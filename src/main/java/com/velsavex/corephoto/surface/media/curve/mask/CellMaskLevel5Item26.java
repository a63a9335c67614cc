/*
 * Passes SplitMask H.25,.5,.75 with four entries, only the third being V.5.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item26 extends SplitMask {
    public CellMaskLevel5Item26() {
        super("H.25,.5,.75(_;_;V.5;_)");
    }
}
