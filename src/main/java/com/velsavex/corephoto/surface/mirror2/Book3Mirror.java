/*
 * Top-bottom counterpart of Book1Mirror: t above 0.5 is reflected, effect applies where the
 * original t exceeds 0.5, and the overlay is blended on top.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Book3Mirror extends OverlayMirrorEffect {
    public Book3Mirror(){
        super(2, 1);
        shape = "Book3Mirror";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "if(t>0.5){t=1.0-t;}\n" +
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
