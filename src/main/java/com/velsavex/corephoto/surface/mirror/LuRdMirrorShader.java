/*
 * Builds a snippet in which the right half shows the left half rotated half a turn about the
 * centre.
 */
package com.velsavex.corephoto.surface.mirror;

public class LuRdMirrorShader extends MirrorEffect {

    public LuRdMirrorShader() {
        super(1, 2);
        shape = "LuRd";
    }

    @Override
    public String getShaderSource() {
        // Both coordinates flip only when s is above 0.5. For example, (0.8,0.3) becomes
        // (0.2,0.7). effect() is limited to that half.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("if(s>0.5){s=1.0-s; t=1.0-t;}\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
