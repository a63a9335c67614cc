/*
 * ImageSource that also reports an integer index and a name.
 */
package com.velsavex.corephoto.surface.overlay;

import com.velsavex.corephoto.surface.media.ImageSource;

public interface OverlayItem extends ImageSource {

    int getIndex();
    String getName();
}
