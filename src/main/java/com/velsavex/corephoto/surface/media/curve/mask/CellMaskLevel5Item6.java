/*
 * Passes SplitMask H.5 holding V.333,.667 first and V.5 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item6 extends SplitMask {
    public CellMaskLevel5Item6() {
        super("H.5(V.333,.667;V.5)");
    }
}
