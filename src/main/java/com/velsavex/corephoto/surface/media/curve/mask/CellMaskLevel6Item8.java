/*
 * Passes SplitMask the flat spec V with five values, .167 up to .833.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel6Item8 extends SplitMask {
    public CellMaskLevel6Item8() {
        super("V.167,.333,.5,.667,.833");
    }
}
