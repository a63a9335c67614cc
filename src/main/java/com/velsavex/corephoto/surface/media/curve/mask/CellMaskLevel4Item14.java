/*
 * V.5 whose first slot stays "_" and whose second nests H.333,.667.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item14 extends SplitMask {
    public CellMaskLevel4Item14() {
        super("V.5(_;H.333,.667)");
    }
}
