/*
 * The same three-slot H.333,.667 spec, with V.5 nested only in the middle slot.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item11 extends SplitMask {
    public CellMaskLevel4Item11() {
        super("H.333,.667(_;V.5;_)");
    }
}
