/*
 * Passes SplitMask V.5 holding H.5 first and H.333,.667 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item3 extends SplitMask {
    public CellMaskLevel5Item3() {
        super("V.5(H.5;H.333,.667)");
    }
}
