/*
 * Same quarter-strip mirroring as Book41Mirror, differing only in the book42.png asset path.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Book42Mirror extends OverlayMirrorEffect {
    public Book42Mirror(){
        super(1, 4);
        shape = "Book42Mirror";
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
        return new String[]{"textures/mirrors/book42.png"};
    }

}
