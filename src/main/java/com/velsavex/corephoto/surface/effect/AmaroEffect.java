/*
 * Amaro-style filter whose GLSL effect() remaps each channel through two lookup textures, with the
 * first texture path chosen by index.
 */
package com.velsavex.corephoto.surface.effect;

public class AmaroEffect extends BaseEffect {

    public AmaroEffect(int index) {
        this.index = index;
    }

    @Override
    public String getSecondaryPath() {
        // Each channel first reads inputImageTexture3 at x from the same channel of
        // inputImageTexture2 at this pixel and y from the input, then a row of inputImageTexture4
        // at y .16666, .5 and .83333 for red, green and blue.
        return "vec3 effect(vec3 texel){\n     vec3 bbTexel = texture2D(inputImageTexture2, textureCoordinate).rgb;\n     \n     texel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;\n     texel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;\n     texel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;\n     \n     texel.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;\n     texel.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;\n     texel.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;\n\t\treturn texel;\n}\n";
    }

    @Override
    public String[] getPaths() {
        return new String[]
                {
                        "textures/effects/" + index + ".jpg",
                        "textures/effects/overlayMap.png",
                        "textures/effects/amaroMap.png",
                };
    }
}
