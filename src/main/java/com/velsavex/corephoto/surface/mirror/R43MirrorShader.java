/*
 * Builds a four-quadrant mirror snippet. t uses its doubled distance from the centre line, and s
 * is folded from the edges and then doubled.
 */
package com.velsavex.corephoto.surface.mirror;

public class R43MirrorShader extends MirrorEffect {

    public R43MirrorShader() {
        super(1, 1);
        shape = "R43";
    }

    @Override
    public String getShaderSource() {

        // t=0.1 gives 0.8 while s=0.9 gives 0.2. effect() applies only in the two quadrants where
        // exactly one original coordinate exceeds 0.5.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n")
                .append("if(s>0.5){s=1.0-s;}\n")
                .append(" s=s*2.0; t=t*2.0;\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
