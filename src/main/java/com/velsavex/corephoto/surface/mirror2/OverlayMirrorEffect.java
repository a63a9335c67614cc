package com.velsavex.corephoto.surface.mirror2;

import com.velsavex.corephoto.surface.mirror.MirrorEffect;

/**
 * Base for mirrors that blend a PNG overlay (sampled from inputImageTexture7) over the mirrored
 * image; subclasses supply the GLSL body and the overlay path.
 */
public abstract class OverlayMirrorEffect extends MirrorEffect {
    public OverlayMirrorEffect(int countX, int countY) {
        super(countX, countY);
    }

    // Kind id shared by all mirrors with a texture overlay
    @Override
    public int getKind() {
        // Every overlay mirror reports kind 7, so callers cannot tell the subclasses apart by kind
        // alone.
        return 7;
    }
}
