/*
 * The bare "_" spec, the token that fills plain slots in specs like V.5(_;H.5).
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel1Item1 extends SplitMask {
    public CellMaskLevel1Item1() {
        super("_");
    }
}
