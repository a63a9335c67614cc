/*
 * Brannan-style filter with alpha enabled. Its shader chains a channel curve, a saturation matrix,
 * a radial blend, a second curve, a luma-keyed mix and a final curve over five extra textures.
 */
package com.velsavex.corephoto.surface.effect;

public class BrannanEffect extends BaseEffect {

    public BrannanEffect() {
        super(true);
    }

    @Override
    public String getSecondaryPath() {
        // Curves sample at y 0.5. The radial weight is smoothstep(0, 1, d) with d = |2*uv-1|². At
        // the centre d=0 gives weight 0, so the inputImageTexture3 lookup wins. At a corner d=2
        // clamps to weight 1, which keeps the processed texel. The luma step looks up
        // inputImageTexture5 at x = dot(texel, (.3,.59,.11)) and averages it 50/50 with texel.
        return " mat3 saturateMatrix = mat3(\n                            1.105150,\n                            -0.044850,\n                            -0.046000,\n                            -0.088050,\n                            1.061950,\n                            -0.089200,\n                            -0.017100,\n                            -0.017100,\n                            1.132900);\n \n vec3 luma = vec3(.3, .59, .11);\n vec3 effect(vec3 texel){\n     vec2 lookup;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture2, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture2, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture2, lookup).b;\n     \n     texel = saturateMatrix * texel;\n     \n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     vec3 sampled;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     sampled.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.x = texel.g;\n     sampled.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.x = texel.b;\n     sampled.b = texture2D(inputImageTexture3, lookup).b;\n     float value = smoothstep(0.0, 1.0, d);\n     texel = mix(sampled, texel, value);\n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture4, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture4, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture4, lookup).b;\n     \n     \n     lookup.x = dot(texel, luma);\n     texel = mix(texture2D(inputImageTexture5, lookup).rgb, texel, .5);\n\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture6, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture6, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture6, lookup).b;\n\t\treturn texel;\n}\n";
    }

    @Override
    public String[] getPaths() {
        // Five paths, as many as the samplers inputImageTexture2 to 6 that the shader reads.
        return new String[]{
                "textures/effects/brannanProcess.png",
                "textures/effects/brannanBlowout.png",
                "textures/effects/brannanContrast.png",
                "textures/effects/brannanLuma.png",
                "textures/effects/brannanScreen.png",
        };
    }
}
