/*
 * Three identical H.2,.4,.6,.8 groups under V.333,.667, passed to SplitMask without change.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel15Item1 extends SplitMask {
    public CellMaskLevel15Item1() {
        super("V.333,.667(H.2,.4,.6,.8;H.2,.4,.6,.8;H.2,.4,.6,.8)");
    }
}
