/*
 * Builds a GLSL snippet that, when usePng is set, draws the input image into two 0.4-wide squares
 * centred at s=0.25 and s=0.75 on t=0.5 and blurs every other pixel; otherwise it returns an empty
 * string.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderCTNLRRect extends Blender {
    public BlenderCTNLRRect() {
        name="BlenderCTNLRRect";
    }

    @Override
    public String getShaderSource(){
        // The outer absT test limits both squares to t in 0.3..0.7, and scaling by 2.5 maps that
        // span to 0..1, so t=0.5 gives getCoordX(0.5); the right square mirrors Y. Both else
        // branches repeat the blurred sample, so pixels beside and between the squares match.
        return usePng ? "float absS1= abs(textureCoordinate.s-0.25);\n" +
                "float absS2= abs(textureCoordinate.s-0.75);\n" +
                "float absT= abs(textureCoordinate.t-0.5);\n" +
                "if(absT <= 0.2){\n" +
                "     if(absS1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; \n" +
                        (reversed ?"texel=effect(texel);":"")+
                "     } else if(absS2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; \n" +
                        (reversed ?"texel=effect(texel);":"")+
                "     } else{" +
                "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;" +
                " texel=blurPixel();" +
                "     } }else{" +
                "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;" +
                " texel=blurPixel();" +
                "}\n" : "";
    }
}
