/*
 * Gives SplitMask a fixed spec: H.333 holding two V.5 entries.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item3 extends SplitMask {
    public CellMaskLevel4Item3() {
        super("H.333(V.5;V.5)");
    }
}
