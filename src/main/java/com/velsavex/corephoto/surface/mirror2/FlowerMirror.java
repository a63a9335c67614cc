/*
 * Single-pane variant: coordinates are not folded, effect runs whatever effectEnabled is, and
 * flower.png is alpha-blended over the result.
 */
package com.velsavex.corephoto.surface.mirror2;

public class FlowerMirror extends OverlayMirrorEffect {

    public FlowerMirror(){
        // Passes one pane for both countX and countY to the OverlayMirrorEffect constructor.
        super(1, 1);
        shape = "FlowerMirror";
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "{MIRROR_PLACER}" +
                "texel=effect(texel);\n" +
                "texel=mix(texel, overlayText.rgb, overlayText.a);\n"
        ;
        return super.getShaderSource();
    }

    @Override
    public String[] getPaths() {
        return new String[]{"textures/mirrors/flower.png"};
    }

}
