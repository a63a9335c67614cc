/*
 * Builds a snippet that wraps t into thirds and s into halves. The {MIRROR_PLACER} marker then
 * places the wrapped values.
 */
package com.velsavex.corephoto.surface.mirror;

public class Repeat61Shader extends MirrorEffect {

    public Repeat61Shader() {
        super(3, 2);
        shape = "Repeat61";
    }

    @Override
    public String getShaderSource() {
        // The wrapped values are left unscaled, so s=0.7 becomes 0.2 and t=0.5 becomes about
        // 0.1667. effect() is limited to the half where s is below 0.5.
        shaderCode = new StringBuilder().append("float s= textureCoordinate.x;\n")
                .append("float t= textureCoordinate.y;\n")
                .append("t=mod(t,0.3333);\n")
                .append("s=mod(s,0.5);\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if(textureCoordinate.s<0.5){texel=effect(texel);}\n" :"").toString();
        return super.getShaderSource();
    }
}
