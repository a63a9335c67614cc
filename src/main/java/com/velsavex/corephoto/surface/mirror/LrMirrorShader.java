/*
 * Builds a snippet that reflects the right half of s onto the left half. The constructor chooses
 * the shape name from a reversed option that is also passed to MirrorEffect.
 */
package com.velsavex.corephoto.surface.mirror;

public class LrMirrorShader extends MirrorEffect {

    public LrMirrorShader() {
        this(1);
    }

    /**
     * Option 2 selects "ContainerLR" and option 3 selects "ContainerLR3". Any other value,
     * including the default 1, keeps "LRMirror".
     */
    public LrMirrorShader(int reversedOption){
        super(1, 2, reversedOption);
        shape = "LRMirror";
        if (reversedOption == 2){
            shape = "ContainerLR";
        } else if (reversedOption == 3) {
            shape = "ContainerLR3";
        }
    }

    @Override
    public String getShaderSource() {
        // s=0.8 becomes 0.2, so the right half shows the left half flipped. effect() is limited to
        // the right half.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("if(s>0.5){s=1.0-s;}\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
