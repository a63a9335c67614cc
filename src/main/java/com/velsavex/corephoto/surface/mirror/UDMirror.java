/*
 * The half with t above 0.5 repeats the other half flipped, so t 0.8 samples at 0.2. The effect
 * covers only the flipped half.
 */
package com.velsavex.corephoto.surface.mirror;

public class UDMirror extends MirrorEffect {

    public UDMirror() {
        this(1);
    }

    public UDMirror(int containerMode) {
        super(2, 1, containerMode);
        shape= "UDMirror";

        // containerMode is also stored as the layer count. Values 2 and 3 pick other thumbnail
        // shapes, and any other value keeps UDMirror.
        switch (containerMode) {
            case 2:
                shape= "ContainerUD";
                break;
            case 3:
                shape= "ContainerUD3";
                break;
        }
    }

    @Override
    public String getShaderSource() {
        shaderCode = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=1.0-t;}\n" +
                "{MIRROR_PLACER}" +
                (effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderSource();
    }
}
