/*
 * Top-bottom mirror with piece.png: t above 0.5 is reflected, effect is optional on that half, and
 * the overlay is blended last.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Piece3Mirror extends OverlayMirrorEffect {
    public Piece3Mirror(){
        // Passes countX 2 and countY 1, the reverse of Piece1Mirror.
        super(2, 1);
        shape = "Piece3Mirror";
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
        return new String[]{"textures/mirrors/piece.png"};
    }

}
