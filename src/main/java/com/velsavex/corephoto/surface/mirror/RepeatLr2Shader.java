/*
 * Builds a snippet in which the right half of s repeats the left half unflipped. effect() is
 * applied to the right half.
 */
package com.velsavex.corephoto.surface.mirror;

public class RepeatLr2Shader extends MirrorEffect {

    public RepeatLr2Shader() {
        super(1, 2);
        shape = "RepeatLR2";
    }

    @Override
    public String getShaderSource() {

        // Subtracting 0.5 rather than reflecting keeps the orientation. For example, s=0.8 becomes
        // 0.3, the same as s=0.3.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("if(s>0.5){s=s-0.5;}\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
