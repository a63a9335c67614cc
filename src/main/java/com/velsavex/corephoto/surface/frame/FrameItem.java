/*
 * Groups frame image sources under one type and adds nothing to ImageSource.
 */
package com.velsavex.corephoto.surface.frame;

import com.velsavex.corephoto.surface.media.ImageSource;

public interface FrameItem extends ImageSource {
}
