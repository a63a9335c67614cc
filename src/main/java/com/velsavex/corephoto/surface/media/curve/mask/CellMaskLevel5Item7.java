/*
 * Passes SplitMask V.333 holding H.5 first and H.333,.667 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel5Item7 extends SplitMask {
    public CellMaskLevel5Item7() {
        super("V.333(H.5;H.333,.667)");
    }
}
