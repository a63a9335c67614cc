/*
 * Contract for an ImageSource that sorts each fragment against a point and blur radius into
 * source, destination or blend, and exposes that point, radius and two toggles.
 */
package com.velsavex.corephoto.surface.blender;

import com.velsavex.corephoto.surface.media.ImageSource;

public interface BlendShader extends ImageSource {

    /**
     * 0: Src
     * 1: Dest
     * 2: Blur
     */
    int classifyPoint(float ptX, float ptY, float blurAdjustedRadius, float fragmentX, float fragmentY);

    void setSmoothed(boolean smoothed);

    void setInverted(boolean inverted);

    float getPtX();

    float getPtY();

    float getBlurRadius();
}
