/*
 * Passes SplitMask H.333 holding V.5 first and V.333,.667 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item11 extends SplitMask {
    public CellMaskLevel5Item11() {
        super("H.333(V.5;V.333,.667)");
    }
}
