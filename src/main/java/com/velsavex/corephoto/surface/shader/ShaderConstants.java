/*
 * String constants that shader templates are built from: marker lines that get swapped for
 * generated code, a block of uniforms for up to seven input textures plus crop and alpha values,
 * and three alternative definitions of getCoordX and getCoordY. Each marker is a GLSL line comment
 * wrapped in newlines, so a template that still holds an unreplaced marker compiles. Each
 * coordinate set maps a 0..1 value to an offset plus that value times an extent. The mirrored sets
 * swap which inputs feed which axis and subtract from 1.0.
 */
package com.velsavex.corephoto.surface.shader;

/**
 * GLSL pieces shared by the shader templates: the declarations they use without declaring, the
 * placeholders that an overlay fills from its inputs, and the camera coordinate functions.
 */
public class ShaderConstants {
    /** Replaced by the inputs' functions (getSecondaryPath). */
    public static final String headPlacer = "\n//#HEAD#\n";
    /** Replaced by the inputs' code (getShaderSource), in input order. */
    public static final String bodyPlacer = "\n//#BODY#\n";
    /** Replaced by one of the coordinate-function sets. */
    public static final String cameraPartPlacer = "\n//#CAMERA#\n";
    /** Replaced by the per-sample coordinates inside a blur loop. */
    public static final String samplePlacer = "\n//#SAMPLE#\n";

    /**
     * texel is a global vec3, so the code pasted in for every input reads and writes the same
     * variable.
     */
    public static final String samplerUniforms = " uniform sampler2D inputImageTexture1;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform sampler2D inputImageTexture3;\n" +
            " uniform sampler2D inputImageTexture4;\n" +
            " uniform sampler2D inputImageTexture5;\n" +
            " uniform sampler2D inputImageTexture6;\n" +
            " uniform sampler2D inputImageTexture7;\n" +
            " uniform float sX;\n" +
            " uniform float sY;\n" +
            " uniform float fW;\n" +
            " uniform float fH;\n" +
            " uniform float alpha;\n" +
            " vec3 texel;\n";

    /** Still images: the crop only. */
    public static final String plainCoordFunctions = "float getCoordX(float t){ return sX+ t*fW; }\n" +
            "float getCoordY(float s){ return sY+ s*fH; }\n";
    /** Front camera: mirrored on both axes. */
    public static final String flippedCoordFunctions = "float getCoordY(float s){ return 1.0- sX- s*fW; }\n" +
            "float getCoordX(float t){ return 1.0- sY- t*fH; }\n";
    /** Back camera: rotated a quarter turn. */
    public static final String rotatedCoordFunctions = "float getCoordY(float s){ return 1.0- sX- s*fW; }\n" +
            "float getCoordX(float t){ return sY+ t*fH; }\n";
}
