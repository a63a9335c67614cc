/*
 * Shape item type; an ImageSource that adds no members.
 */
package com.velsavex.corephoto.surface.shape;

import com.velsavex.corephoto.surface.media.ImageSource;

public interface ShapeItem extends ImageSource {
}
