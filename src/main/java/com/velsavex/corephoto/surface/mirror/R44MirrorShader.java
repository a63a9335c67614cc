/*
 * Builds a four-quadrant mirror snippet. t is folded from the edges and then doubled, and s uses
 * its doubled distance from the centre line.
 */
package com.velsavex.corephoto.surface.mirror;

public class R44MirrorShader extends MirrorEffect {

    public R44MirrorShader() {
        super(1, 1);
        shape = "R44";
    }

    @Override
    public String getShaderSource() {

        // t=0.9 gives 0.2 while s=0.1 gives 0.8. effect() applies only in the two quadrants where
        // exactly one original coordinate exceeds 0.5.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("if(t>0.5){t=1.0-t;}\n")
                .append("if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n")
                .append(" s=s*2.0; t=t*2.0;\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
