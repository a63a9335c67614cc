/*
 * Blends a pattern over an image or a camera frame, with the isColor uniform choosing the pattern
 * source. The one-argument constructor targets an external camera texture and the OES shader,
 * whose coordinate functions are patched in depending on whether the camera faces front. The path
 * constructor samples a regular texture over its full area. Setters only store values;
 * bindUniforms pushes them to the program on each bind, and it sends the pattern texture, split
 * position and color only when the texture is not external.
 */
package com.velsavex.corephoto.surface.pattern;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

public class SplitPatternFilter extends EditableOverlay {

    private float splitPosition;
    private int textureUnit;

    private float patternRed;
    private float patternGreen;
    private float patternBlue;
    private float colorMode;
    private int patternTexture;
    private int textureIndex;

    /**
     * isColor selects the pattern: 1.0 is a solid patternColor, 0.1 is the texture7 image at the
     * fragment's coordinates, 0.0 is the same image tiled four times per axis through fract, and
     * 0.5 discards fragments where channelR exceeds 0.5.
     */
    private static String PATTERN_SHADER = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n" +
            ShaderConstants.samplerUniforms +
            ShaderConstants.headPlacer+
            " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\n" +
            "void main() { \n" +
            "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
            "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " if(isColor==1.0){patternTexel=patternColor;}else if(isColor==0.1){patternTexel = texture2D(inputImageTexture7, textureCoordinate).rgb;} else if(isColor==0.0){patternTexel = texture2D(inputImageTexture7, fract(textureCoordinate*4.0)).rgb;}\n"+
            ShaderConstants.bodyPlacer +
            " if(isColor==0.5 && channelR>0.5){discard;}\n" +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";
    /**
     * Reads the camera texture with coordY derived from s and coordX from t through the patched-in
     * functions. It supports only a solid color (1.0) or the four-times tiled pattern.
     */
    private static String OES_SHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n varying vec2 textureCoordinate;\n uniform samplerExternalOES inputImageTexture;\n" +
            ShaderConstants.samplerUniforms +
            " uniform float splitV; \n uniform float isColor;\n uniform vec3 patternColor;\n vec3 patternTexel; \n float channelR;\n" +
            ShaderConstants.cameraPartPlacer +
            ShaderConstants.headPlacer +
            "void main() { \n" +
            " float coordY=getCoordY(textureCoordinate.s);\n" +
            " float coordX=getCoordX(textureCoordinate.t);\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            "if(isColor==1.0){patternTexel=patternColor;}else{patternTexel = texture2D(inputImageTexture7, fract(textureCoordinate*4.0)).rgb;}\n"+
            ShaderConstants.bodyPlacer +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    public SplitPatternFilter(int texture) {
        super();
        useExternalTexture=true;
        textureIndex = texture;
        this.fitToView = false;
        this.blendEnabled = true;
        flipVertical = false;
        splitPosition = 0.5f;
    }

    public SplitPatternFilter(String path, int texture) {
        super(path, 0, texture, 1);
        // With offset 0 and extent 1, coordX = 0 + s*1 = s, so the whole texture is sampled.
        sX = 0;
        sY = 0;
        fW = 1;
        fH = 1;
        textureIndex = texture;
        colorMode=0.5f;
    }


    @Override
    protected void bindUniforms() {
        super.bindUniforms();

        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture7"), 0);
        // The per-instance sampler name is built from the index, so index 3 sets
        // inputImageTexture3 to unit 3.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture" + (textureIndex)), textureIndex);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "isColor"), colorMode);
        if(!useExternalTexture) {
            GLES20.glActiveTexture(textureUnit + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, patternTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), this.textureUnit);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "splitV"), this.splitPosition);
            GLES20.glUniform3f(GLES20.glGetUniformLocation(programHandle, "patternColor"), this.patternRed, this.patternGreen, this.patternBlue);
        }
    }

    public void setColorMode(float colorMode) {
        this.colorMode = colorMode;
    }

    /**
     * Takes RGB from a packed int and ignores the top byte. 0xFF8040 gives red 255/256 ≈ 0.996,
     * green 0.5 and blue 0.25, so full intensity stays just below 1.0.
     */
    public void setPatternColor(int patternColor) {
        this.patternBlue=(float)(patternColor&255);
        this.patternGreen=(float)(patternColor>>8&255);
        this.patternRed=(float)(patternColor>>16&255);
        this.patternRed /= 256;
        this.patternGreen /= 256;
        this.patternBlue /= 256;
    }

    @Override
    protected String getFragmentShader() {
        if(useExternalTexture){
            String shader =OES_SHADER;
            // The camera id is read each time the shader is requested, so the source follows the
            // preference at that moment; String.replace swaps every occurrence of the placeholder.
            if(PreferenceStore.getInstance().getCameraId()==Camera.CameraInfo.CAMERA_FACING_FRONT){
                shader=shader.replace(ShaderConstants.cameraPartPlacer, ShaderConstants.flippedCoordFunctions);
            }else{
                shader=shader.replace(ShaderConstants.cameraPartPlacer, ShaderConstants.rotatedCoordFunctions);
            }
            return shader;
        }
        return PATTERN_SHADER;
    }

    public void setSplitPosition(float splitPosition) {
        this.splitPosition = splitPosition;
    }

    public void setPatternTexture(int patternTexture) {
        this.patternTexture = patternTexture;
    }

    public float getColorMode() {
        return colorMode;
    }

    public void setTextureUnit(int textureUnit) {
        this.textureUnit = textureUnit;
    }
}
