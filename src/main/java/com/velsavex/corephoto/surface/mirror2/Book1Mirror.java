/*
 * Mirrors the left half onto the right, optionally runs effect on the right half, then
 * alpha-blends the overlay read from inputImageTexture7.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Book1Mirror extends OverlayMirrorEffect {
    public Book1Mirror(){
        super(1, 2);
        shape = "Book1Mirror";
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
        return new String[]{"textures/mirrors/book.png"};
    }

}
