/*
 * Tiles the image in four strips along s by wrapping s into the range 0 to 0.25, so s 0.6 samples
 * at 0.1. When the effect is on, it covers the first and third strips.
 */
package com.velsavex.corephoto.surface.mirror;

public class RepeatV4Mirror extends MirrorEffect {

    public RepeatV4Mirror() {
        super(1, 4);
        shape= "RepeatV4";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=mod(s,0.25);\n" +
                "{MIRROR_PLACER}" +
                (effectEnabled ? "if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5" +
                        "&&textureCoordinate.s" +
                        "<0.75)){" +
                        "texel=effect(texel);}\n" : "");
        return super.getShaderSource();
    }
}
