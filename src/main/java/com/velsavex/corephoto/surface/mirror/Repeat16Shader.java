/*
 * Builds a snippet that tiles the image in a 4 by 4 grid, with effect() marking all tiles except
 * the four corner tiles.
 */
package com.velsavex.corephoto.surface.mirror;

public class Repeat16Shader extends MirrorEffect {

    public Repeat16Shader() {
        super(1, 1);
        shape = "Repeat16";
    }

    @Override
    public String getShaderSource() {
        // fract of the coordinate times 4 restarts each tile at 0, so 0.3 becomes 1.2 and then
        // 0.2. The effect test covers tiles in either of the two middle rows or columns, which is
        // 12 of 16.
        shaderCode = new StringBuilder()
                .append("vec2 nCoord=fract(textureCoordinate*4.0);\n")
                .append("float s=nCoord.s;\n")
                .append("float t=nCoord.t;\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if((textureCoordinate.s>0.25&&textureCoordinate.s<0.75)||(textureCoordinate.t>0.25&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
