/*
 * The same three-slot H.333,.667 spec, with V.5 nested only in the first slot.
 */
package com.velsavex.corephoto.surface.media.curve.mask;

import com.velsavex.corephoto.surface.curve2.SplitMask;

public class CellMaskLevel4Item12 extends SplitMask {
    public CellMaskLevel4Item12() {
        super("H.333,.667(V.5;_;_)");
    }
}
