/*
 * Like Book1Mirror but folds s as the distance from the centre line, with effect on the right half
 * when effectEnabled is set and the overlay blended last.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Book2Mirror extends OverlayMirrorEffect {
    public Book2Mirror(){
        super(1, 2);
        shape = "Book2Mirror";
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
        return new String[]{"textures/mirrors/book.png"};
    }

}
