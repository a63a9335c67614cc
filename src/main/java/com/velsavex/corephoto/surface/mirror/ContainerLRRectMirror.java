/*
 * Builds a shader body that paints the whole image full-frame and then overwrites two squares of
 * side 0.4, centered at s 0.25 and 0.75 with t 0.5, with shrunken copies of the image. The body is
 * written here rather than through the base placeholder. When reversed is set, s and t are swapped
 * in the sampled coordinates, and the effect runs only inside the squares.
 */
package com.velsavex.corephoto.surface.mirror;

public class ContainerLRRectMirror extends MirrorEffect {

    public ContainerLRRectMirror() {
        super(1, 1);
        shape= "ContainerLRRect";
    }


    @Override
    public String getShaderSource() {
        String body;

        if (reversed) {
            body = "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "if(absT <= 0.2){\n" +
                    "     if(absS1<=0.2){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "     }else if(absS2<=0.2){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "     }\n" +
                    "}";

        } else {
            // Dividing by 0.4 maps a square's span to 0 to 1: s 0.05 to 0.45 and t 0.3 to 0.7
            // cover the left copy, so s 0.25, t 0.5 samples (0.5, 0.5). The reversed branch
            // multiplies by 2.5, which is the same scale, and flips the right copy.
            body = "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "if(absT <= 0.2){\n" +
                    "     if(absS1<=0.2){\n         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.05)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "     }else if(absS2<=0.2){\n         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.55)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "     }\n" +
                    "}";
        }

        return body;
    }
}
