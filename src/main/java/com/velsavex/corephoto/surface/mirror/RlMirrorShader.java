/*
 * Builds a snippet that folds both halves of s onto 0..0.5, measured outward from the centre line.
 */
package com.velsavex.corephoto.surface.mirror;

public class RlMirrorShader extends MirrorEffect {

    public RlMirrorShader() {
        super(1, 2);
        shape = "RLMirror";
    }

    @Override
    public String getShaderSource() {

        // s=0.2 and s=0.8 both become 0.3, so the left half is flipped relative to the image.
        // effect() is limited to the right half.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("if(s>0.5){s=s-0.5;}\n")
                .append("else{s=0.5-s;}\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
