/*
 * Blends the two images uniformly, using ptX as the weight for every pixel.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderMerge extends Blender {
    {
        name = "BlenderMerge";
    }

    public int classifyPoint(float ptX, float ptY, float blurV, float s, float t) {
        int ret = 1;
        // The split is fixed at s=0.5 and ignores ptX; this method never returns 2.
        if (s > 0.5) {
            ret = 0;
        }
        return ret;
    }

    @Override
    public String getShaderSource() {
        if (usePng) {
            return "";
        } else {
            // ptX=0 gives pure source, 1 gives pure destination, and 0.5 gives equal parts.
            return "texel= mix(srcTexel, desTexel, ptX);\n";
        }
    }
}
