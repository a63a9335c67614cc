/*
 * Builds a snippet that repeats the image in four bands along t. effect() is applied to alternate
 * bands.
 */
package com.velsavex.corephoto.surface.mirror;

public class RepeatH4Shader extends MirrorEffect {

    public RepeatH4Shader() {
        super(4, 1);
        shape = "RepeatH4";
    }

    @Override
    public String getShaderSource() {
        // t wraps at 0.25 without rescaling, so t=0.6 becomes 0.1. effect() covers the first band
        // and the third band, 0.5..0.75.
        shaderCode = new StringBuilder()
                .append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("t=mod(t,0.25);\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if(textureCoordinate.t<0.25||(textureCoordinate.t>0.5&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
