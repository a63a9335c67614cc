/*
 * Builds a snippet that folds both halves of t onto 0..0.5, measured from the centre line. It
 * stores the snippet in shaderCode with the {MIRROR_PLACER} marker, for the inherited
 * getShaderSource.
 */
package com.velsavex.corephoto.surface.mirror;

public class DuMirrorShader extends MirrorEffect {

    public DuMirrorShader() {
        super(2, 1);
        shape = "DUMirror";
    }


    @Override
    public String getShaderSource() {

        // t=0.2 and t=0.8 both become 0.3, so the halves mirror about t=0.5. effect() runs only
        // where the original t is above 0.5.
        shaderCode = new StringBuilder().append("float s=textureCoordinate.s;\n")
                                            .append("float t=textureCoordinate.t;\n")
                                            .append("if(t>0.5){t=t-0.5;}\n")
                                            .append("else{t=0.5-t;} \n")
                                            .append("{MIRROR_PLACER}")
                                            .append(effectEnabled? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" :"").toString();

        return super.getShaderSource();
    }


}
