/*
 * Left-right mirror with the peach.png overlay, where effectEnabled decides whether the right half
 * passes through effect.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Peach1Mirror extends OverlayMirrorEffect {
    public Peach1Mirror(){
        super(1, 2);
        shape = "Peach1Mirror";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "if(s>0.5){s=1.0-s;}\n" +
                "{MIRROR_PLACER}" +
                (effectEnabled?"if(textureCoordinate.s>0.5){texel=effect(texel);}\n":"")+
                "texel=mix(texel, overlayText.rgb, overlayText.a);\n \n"
        ;
        return super.getShaderSource();
    }

    @Override
    public String[] getPaths() {
        return new String[]{"textures/mirrors/peach.png"};
    }

}
