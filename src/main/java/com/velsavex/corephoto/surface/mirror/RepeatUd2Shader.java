/*
 * Builds a snippet in which the upper half of t repeats the lower half unflipped.
 */
package com.velsavex.corephoto.surface.mirror;

public class RepeatUd2Shader extends MirrorEffect {

    public RepeatUd2Shader() {
        super(2, 1);
        shape = "RepeatUD2";
    }


    @Override
    public String getShaderSource() {



        // t=0.8 becomes 0.3, the same as t=0.3, so orientation is kept. effect() is applied to the
        // half below 0.5, which is the half that is not shifted.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                                            .append("float t=textureCoordinate.t;\n")
                                            .append("if(t>0.5){t=t-0.5;}\n")
                                            .append("{MIRROR_PLACER}")
                                            .append(effectEnabled? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }


}
