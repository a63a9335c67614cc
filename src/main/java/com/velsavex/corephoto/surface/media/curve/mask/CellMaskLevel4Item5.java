/*
 * Passes SplitMask the flat spec H with three values, .25, .5 and .75.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item5 extends SplitMask {
    public CellMaskLevel4Item5() {
        super("H.25,.5,.75");
    }
}
