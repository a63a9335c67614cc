/*
 * Builds a shader body that puts a shrunken copy of the image in two squares of side 0.4, centered
 * at s 0.75, t 0.25 and at s 0.25, t 0.75, and samples the full image everywhere else. It writes
 * the body itself rather than using the base placeholder. When reversed is set, s and t are
 * swapped in the sampled coordinates, and the effect runs only inside the squares.
 */
package com.velsavex.corephoto.surface.mirror;

public class ContainerLuRdRectMirror extends MirrorEffect {

    public ContainerLuRdRectMirror() {
        super(1, 1);
        shape= "ContainerLuRdRect";
    }


    @Override
    public String getShaderSource() {
        String body;

        if (reversed) {
            body = "float absS1= abs(textureCoordinate.s-0.75);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "if(absS1<=0.2 && absT1<=0.2){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.55)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "}else if(absS2<=0.2 && absT2<=0.2){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.05)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "}else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "}\n";

        } else {
            // Each square's low edge is subtracted and the rest is scaled by 2.5. The first square
            // spans s 0.55 to 0.95 and t 0.05 to 0.45, so s 0.75, t 0.25 samples (0.5, 0.5). The
            // second copy flips its second coordinate, so t 0.55 samples 1.0 and t 0.95 samples
            // 0.0.
            body = "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.75);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "if(absS1<=0.2 && absT1<=0.2){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.55)*2.5), getCoordY((textureCoordinate.t-0.05)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "}else if(absS2<=0.2 && absT2<=0.2){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.05)*2.5), getCoordY(1.0-(textureCoordinate.t-0.55)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "}else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";

        }

        return body;
    }

}
