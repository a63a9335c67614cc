/*
 * Image source that also reports whether it is a custom blur.
 */
package com.velsavex.corephoto.surface.media.texture.blur;

import com.velsavex.corephoto.surface.media.ImageSource;

public interface BlurSource extends ImageSource {

    boolean isCustomized();
}
