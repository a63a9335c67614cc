/*
 * BaseLayer built from a path and a type, with blending, clipping and smoothing turned off.
 */
package com.velsavex.corephoto.surface.filter;

import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;

public class ConfigurableFilter extends BaseLayer {
    public ConfigurableFilter(String fPath, int type) {
        super(fPath, type);
        blendEnabled= false;
        clipEnabled= false;
        smoothEnabled= false;
    }
}
