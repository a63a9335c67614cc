/*
 * Passes SplitMask H.333,.667 with entries V.5, _, V.5 in that order.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item19 extends SplitMask {
    public CellMaskLevel5Item19() {
        super("H.333,.667(V.5;_;V.5)");
    }
}
