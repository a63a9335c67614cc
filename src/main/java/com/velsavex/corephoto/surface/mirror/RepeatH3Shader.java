/*
 * Builds a snippet that repeats the image in three bands along t. effect() is applied to the
 * middle band.
 */
package com.velsavex.corephoto.surface.mirror;

public class RepeatH3Shader extends MirrorEffect {

    public RepeatH3Shader() {
        super(3, 1);
        shape = "RepeatH3";
    }

    @Override
    public String getShaderSource() {
        // s passes through unchanged. t wraps at 0.3333 without rescaling, so t=0.5 becomes about
        // 0.1667.
        shaderCode = new StringBuilder()
                .append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("t=mod(t,0.3333);\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if(textureCoordinate.t>0.3333&&textureCoordinate.t<0.6666){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
