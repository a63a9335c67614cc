/*
 * Splits the width into two mirrored pairs: s is wrapped into each half and folded at a quarter,
 * effect hits the first strip of each half, and the overlay is blended last.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Book41Mirror extends OverlayMirrorEffect {
    public Book41Mirror(){
        super(1, 4);
        shape = "Book41Mirror";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "s=mod(s,0.5);\n"+
                "if(s>0.25){s=0.5-s;}\n" +
                "{MIRROR_PLACER}" +
                (effectEnabled?"if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n":"")+
                "texel=mix(texel, overlayText.rgb, overlayText.a);\n"
        ;
        return super.getShaderSource();
    }

    @Override
    public String[] getPaths() {
        return new String[]{"textures/mirrors/book41.png"};
    }

}
