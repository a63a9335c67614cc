/*
 * Gives SplitMask a fixed spec: V.667 with two H.5 entries inside.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item2 extends SplitMask {
    public CellMaskLevel4Item2() {
        super("V.667(H.5;H.5)");
    }
}
