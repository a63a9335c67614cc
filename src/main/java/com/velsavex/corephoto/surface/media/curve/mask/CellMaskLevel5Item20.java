/*
 * Passes SplitMask H.333,.667 with entries V.5, V.5, _ in that order.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item20 extends SplitMask {
    public CellMaskLevel5Item20() {
        super("H.333,.667(V.5;V.5;_)");
    }
}
