/*
 * Passes SplitMask V.5 holding H.333,.667 first and H.5 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item4 extends SplitMask {
    public CellMaskLevel5Item4() {
        super("V.5(H.333,.667;H.5)");
    }
}
