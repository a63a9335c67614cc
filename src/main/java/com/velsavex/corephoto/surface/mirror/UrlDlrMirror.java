/*
 * Below t 0.5, s folds about 0.5, so s 0.2 samples 0.3. Above t 0.5, t drops by 0.5 and s above
 * 0.5 folds to 1.0 - s, so (0.8, 0.7) samples (0.2, 0.2). The effect covers t below 0.5.
 */
package com.velsavex.corephoto.surface.mirror;

public class UrlDlrMirror extends MirrorEffect {

    public UrlDlrMirror() {
        super(2, 2);
        shape= "UrlDlr";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t<0.5){ if(s<0.5){s=0.5-s;}else{s=s-0.5;} }\n" +
                "else{t=t-0.5; if(s>0.5){s=1.0-s;} };\n" +
                "{MIRROR_PLACER}" +
                (effectEnabled ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        return super.getShaderSource();
    }
}
