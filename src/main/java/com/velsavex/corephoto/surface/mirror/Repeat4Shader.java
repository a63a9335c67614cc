/*
 * Builds a snippet that tiles the image in a 2 by 2 grid. effect() marks the two tiles where
 * exactly one coordinate is above 0.5.
 */
package com.velsavex.corephoto.surface.mirror;

public class Repeat4Shader extends MirrorEffect {

    public Repeat4Shader() {
        super(1, 1);
        shape = "Repeat4";
    }

    @Override
    public String getShaderSource() {
        // fract of the coordinate times 2 maps 0.7 to 1.4 and then 0.4, so each quadrant repeats
        // the image rather than mirroring it.
        shaderCode = new StringBuilder()
                .append("vec2 nCoord=fract(textureCoordinate*2.0);\n")
                .append("float s=nCoord.s;\n")
                .append("float t=nCoord.t;\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
