/*
 * Base layer over an overlay path with drawable 0, editor mode 1 and fill color -1.
 */
package com.velsavex.corephoto.surface.effect.blur;

import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;

public class DefaultEffect extends BaseLayer {
    public DefaultEffect(String overlayPath, int amountXCams) {
        super(overlayPath, 0, amountXCams, 1);
        setFillColor(-1);
    }
}
