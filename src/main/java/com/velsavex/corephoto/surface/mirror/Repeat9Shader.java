/*
 * Builds a snippet that tiles the image in a 3 by 3 grid, with effect() on the middle row and
 * middle column.
 */
package com.velsavex.corephoto.surface.mirror;

public class Repeat9Shader extends MirrorEffect {

    public Repeat9Shader() {
        super(1, 1);
        shape = "Repeat9";
    }

    @Override
    public String getShaderSource() {
        // fract of the coordinate times 3 maps 0.5 to 1.5 and then 0.5. The effect test covers
        // five tiles (three in each band, sharing the centre), leaving the four corners plain.
        shaderCode = new StringBuilder()
                .append("vec2 nCoord=fract(textureCoordinate*3.0);\n")
                .append("float s=nCoord.s;\n")
                .append("float t=nCoord.t;\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if((textureCoordinate.s>0.333&&textureCoordinate.s<0.666)||(textureCoordinate.t>0.333&&textureCoordinate.t<0.666)){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
