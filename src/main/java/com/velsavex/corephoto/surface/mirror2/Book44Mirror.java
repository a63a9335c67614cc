/*
 * Same four-band vertical mirroring as Book43Mirror, differing only in the book44.png asset path.
 */
package com.velsavex.corephoto.surface.mirror2;

public class Book44Mirror extends OverlayMirrorEffect {
    public Book44Mirror(){
        super(4, 1);
        shape = "Book44Mirror";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "t=mod(t,0.5);\n"+
                "if(t>0.25){t=0.5-t;}\n" +
                "{MIRROR_PLACER}" +
                (effectEnabled?"if(textureCoordinate.t<0.25||(textureCoordinate.t>0.5&&textureCoordinate.t<0.75)){texel=effect(texel);}\n":"")+
                "texel=mix(texel, overlayText.rgb, overlayText.a);\n"
        ;
        return super.getShaderSource();
    }

    @Override
    public String[] getPaths() {
        return new String[]{"textures/mirrors/book44.png"};
    }

}
