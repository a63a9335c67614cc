/*
 * Builds a snippet that wraps t into halves and s into thirds. The {MIRROR_PLACER} marker then
 * places the wrapped values.
 */
package com.velsavex.corephoto.surface.mirror;

public class Repeat62Shader extends MirrorEffect {

    public Repeat62Shader() {
        super(2, 3);
        shape = "Repeat62";
    }

    @Override
    public String getShaderSource() {
        // The wrapped values stay unscaled, so t=0.8 becomes 0.3 and s=0.5 becomes about 0.1667.
        // effect() is limited to the half where t is below 0.5.
        shaderCode = new StringBuilder().append("float s= textureCoordinate.x;\n")
                .append("float t= textureCoordinate.y;\n")
                .append("t=mod(t,0.5);\n")
                .append("s=mod(s,0.3333);\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
