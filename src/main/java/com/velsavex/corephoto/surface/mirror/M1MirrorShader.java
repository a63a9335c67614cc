/*
 * Builds a snippet that passes both coordinates through unchanged and places them via the
 * {MIRROR_PLACER} marker.
 */
package com.velsavex.corephoto.surface.mirror;

public class M1MirrorShader extends MirrorEffect {

    public M1MirrorShader() {
        super(1, 1);
        shape = "M1";
    }

    @Override
    public String getShaderSource() {
        // effect() is appended whatever effectEnabled holds, so this shape always applies it to
        // every pixel.
        shaderCode = "float s= textureCoordinate.s;\n" +
                "float t= textureCoordinate.t;\n" +
                "{MIRROR_PLACER}"+
                "texel = effect(texel);\n";

        return super.getShaderSource();
    }
}
