/*
 * Builds a four-quadrant mirror snippet: each axis is folded about 0.5 and then stretched back to
 * 0..1.
 */
package com.velsavex.corephoto.surface.mirror;

public class R41MirrorShader extends MirrorEffect {

    public R41MirrorShader() {
        super(1, 1);
        shape = "R41";
    }

    @Override
    public String getShaderSource() {

        // s=0.75 folds to 0.25 and doubles to 0.5, matching s=0.25. effect() applies where exactly
        // one coordinate is above 0.5, which is two diagonal quadrants.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("if(t>0.5){t=1.0-t;}\n")
                .append("if(s>0.5){s=1.0-s;}\n")
                .append(" s=s*2.0; t=t*2.0;\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
