/*
 * Passes SplitMask H.5 holding V.5 first and V.333,.667 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item5 extends SplitMask {
    public CellMaskLevel5Item5() {
        super("H.5(V.5;V.333,.667)");
    }
}
