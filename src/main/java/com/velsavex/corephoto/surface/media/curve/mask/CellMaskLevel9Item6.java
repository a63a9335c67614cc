/*
 * Passes SplitMask V.5 holding H.25,.5,.75 first and the four-value H.2,.4,.6,.8 second.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel9Item6 extends SplitMask {
    public CellMaskLevel9Item6() {
        super("V.5(H.25,.5,.75;H.2,.4,.6,.8)");
    }
}
