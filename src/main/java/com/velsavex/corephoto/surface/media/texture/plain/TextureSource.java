package com.velsavex.corephoto.surface.media.texture.plain;

import com.velsavex.corephoto.surface.media.ImageSource;

/**
 * abstract representative of a texture for Photo.
 *
 */
public interface TextureSource extends ImageSource {
}
