/*
 * Image source type that also exposes a float scale.
 */
package com.velsavex.corephoto.surface.resolution;

import com.velsavex.corephoto.surface.media.ImageSource;

public interface ResolutionItem extends ImageSource{
    float getScale();
}
