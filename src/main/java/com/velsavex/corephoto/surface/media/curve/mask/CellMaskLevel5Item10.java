/*
 * Passes SplitMask V.667 holding H.333,.667 first and H.5 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item10 extends SplitMask {
    public CellMaskLevel5Item10() {
        super("V.667(H.333,.667;H.5)");
    }
}
