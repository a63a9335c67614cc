/*
 * Builds a four-quadrant mirror snippet in which both axes take their distance from the centre
 * line, doubled. Centre lines map to 0 and edges to 1.
 */
package com.velsavex.corephoto.surface.mirror;

public class R42MirrorShader extends MirrorEffect {

    public R42MirrorShader() {
        super(1, 1);
        shape = "R42";
    }

    @Override
    public String getShaderSource() {

        // s=0.1 and s=0.9 both give 0.4 and then 0.8. effect() applies where the product test is
        // negative, meaning one coordinate lies above 0.5 and the other below.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                .append("float t=textureCoordinate.t;\n")
                .append("if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n")
                .append("if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n")
                .append(" s=s*2.0; t=t*2.0;\n")
                .append("{MIRROR_PLACER}")
                .append(effectEnabled? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }
}
