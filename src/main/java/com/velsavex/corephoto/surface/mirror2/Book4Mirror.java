/*
 * Vertical version of Book2Mirror: t becomes the distance from the horizontal centre line, and
 * effect applies where t is above 0.5. It blends book3.png, which it shares with Book3Mirror, on
 * top.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Book4Mirror extends OverlayMirrorEffect {
    public Book4Mirror(){
        super(2, 1);
        shape = "Book4Mirror";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "if(t>0.5){t=t-0.5;}else{t=0.5-t;} \n" +
                "{MIRROR_PLACER}" +
                (effectEnabled?"if(textureCoordinate.t>0.5){texel=effect(texel);}\n":"")+
                "texel=mix(texel, overlayText.rgb, overlayText.a);\n \n"
        ;
        return super.getShaderSource();
    }

    @Override
    public String[] getPaths() {
        return new String[]{"textures/mirrors/book3.png"};
    }

}
