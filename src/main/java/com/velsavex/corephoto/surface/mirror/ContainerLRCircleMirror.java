/*
 * Builds a shader body that places a shrunken copy of the whole image inside each of two circles
 * of radius 0.225, centered at s 0.25 and 0.75 with t 0.5, over a full-frame background. It writes
 * the body itself rather than using the base placeholder. When reversed is set, s and t are
 * swapped in the sampled coordinate, and the effect runs only inside the circles.
 */
package com.velsavex.corephoto.surface.mirror;

public class ContainerLRCircleMirror extends MirrorEffect {

    public ContainerLRCircleMirror() {
        super(1, 1);
        shape= "ContainerLRCircle";
    }


    @Override
    public String getShaderSource() {
        String body;

        if (reversed) {
            body = "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                    "if(radius1<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "}else if(radius2<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "}else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "}\n";

        } else {
            // Each circle's bounding square spans 0.45, so subtracting its low edge and scaling by
            // 2.222 maps it to 0 to 1: s 0.25, t 0.5 in the left circle samples about (0.5, 0.5).
            // Only the reversed branch flips the right copy.
            body = "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                    "if(radius1<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.025)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "}else if(radius2<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.525)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") +
                    "}else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";

        }

        return body;
    }
}
