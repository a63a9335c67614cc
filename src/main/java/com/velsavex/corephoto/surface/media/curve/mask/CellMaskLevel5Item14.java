/*
 * Passes SplitMask H.667 holding V.333,.667 first and V.5 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item14 extends SplitMask {
    public CellMaskLevel5Item14() {
        super("H.667(V.333,.667;V.5)");
    }
}
