/*
 * For t above 0.5, both s and t are reflected through the center, so (0.3, 0.8) samples at (0.7,
 * 0.2). The effect covers that reflected half.
 */
package com.velsavex.corephoto.surface.mirror;

public class UlDrMirror extends MirrorEffect {

    public UlDrMirror() {
        super(2, 1);
        shape= "UlDr";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=1.0-t; s=1.0-s;}\n" +
                "{MIRROR_PLACER}" +
                (effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderSource();
    }
}
