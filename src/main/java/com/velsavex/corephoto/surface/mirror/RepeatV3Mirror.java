/*
 * Tiles the image in three strips along s by wrapping s into the range 0 to 0.3333 before the
 * placeholder sample, so s 0.5 samples at 0.1667. The effect covers only the middle strip.
 */
package com.velsavex.corephoto.surface.mirror;

public class RepeatV3Mirror extends MirrorEffect {

    public RepeatV3Mirror() {
        super(1, 3);
        shape= "RepeatV3";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=mod(s,0.3333);\n" +
                "{MIRROR_PLACER}" +
                (effectEnabled ? "if(textureCoordinate.s>0.3333&&textureCoordinate.s<0.6666){texel=effect(texel);}\n" : "");
        return super.getShaderSource();
    }
}
