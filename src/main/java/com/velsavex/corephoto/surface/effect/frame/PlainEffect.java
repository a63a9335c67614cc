/*
 * Vignette filter with fill color -1 set at construction.
 */
package com.velsavex.corephoto.surface.effect.frame;

import com.velsavex.corephoto.surface.filter.VignetteFilter;

public class PlainEffect extends VignetteFilter {
    public PlainEffect() {
        setFillColor(-1);
    }
}
