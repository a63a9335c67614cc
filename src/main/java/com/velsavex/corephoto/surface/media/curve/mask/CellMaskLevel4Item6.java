/*
 * Passes SplitMask the flat spec V with three values, .25, .5 and .75.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item6 extends SplitMask {
    public CellMaskLevel4Item6() {
        super("V.25,.5,.75");
    }
}
