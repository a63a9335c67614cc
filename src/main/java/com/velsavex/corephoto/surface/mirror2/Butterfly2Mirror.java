/*
 * Centre-outward left-right mirror that shares butterfly.png with Butterfly1Mirror; its shader
 * differs only in how s is folded.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Butterfly2Mirror extends OverlayMirrorEffect {
    public Butterfly2Mirror(){
        super(1, 2);
        shape = "Butterfly2Mirror";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n" +
                "{MIRROR_PLACER}" +
                (effectEnabled?"if(textureCoordinate.s>0.5){texel=effect(texel);}\n":"")+
                "texel=mix(texel, overlayText.rgb, overlayText.a);\n \n"
        ;
        return super.getShaderSource();
    }

    @Override
    public String[] getPaths() {
        return new String[]{"textures/mirrors/butterfly.png"};
    }

}
