/*
 * Passes SplitMask H.333 holding V.333,.667 first and V.5 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item13 extends SplitMask {
    public CellMaskLevel5Item13() {
        super("H.333(V.333,.667;V.5)");
    }
}
