/*
 * Draws the camera's external OES texture, with a second 2D texture and an integer split mode
 * passed alongside as uniforms. getFragmentShader picks mirrored or rotated coordinate functions
 * from the camera facing stored in preferences. bindUniforms then adds the split texture on the
 * unit given by setSplitTextureUnit, after the base class's uniforms.
 */
package com.velsavex.corephoto.surface.effect.frame;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.filter.overlay.BaseOverlay;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

public class SplitEffect extends BaseOverlay {
    public static final String SHADER_SPLIT = "#extension GL_OES_EGL_image_external : require\n" +
            " precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " uniform sampler2D inputImageTextureSplit;\n" +
            " uniform int splitMode;\n" +
            ShaderConstants.samplerUniforms +
            ShaderConstants.cameraPartPlacer +
            ShaderConstants.headPlacer +
            "void main() { \n" +
            " float coordY=getCoordY(textureCoordinate.s);\n" +
            " float coordX=getCoordX(textureCoordinate.t);\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            ShaderConstants.bodyPlacer +
            "  gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";
    private int splitMode;
    private int splitTextureId, splitTextureUnit;

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // The texture is bound to the same unit whose number goes to inputImageTextureSplit. Both
        // the id and the unit start at 0 until their setters run.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + splitTextureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, splitTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTextureSplit"), splitTextureUnit);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "splitMode"), splitMode);
    }

    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

    @Override
    protected String getFragmentShader() {
        String shader = SHADER_SPLIT;
        // Read when the source is built, so a facing change shows only in a shader built
        // afterwards.
        if (PreferenceStore.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            shader = shader.replace(ShaderConstants.cameraPartPlacer, ShaderConstants.flippedCoordFunctions);
        } else {
            shader = shader.replace(ShaderConstants.cameraPartPlacer, ShaderConstants.rotatedCoordFunctions);
        }
        return shader;
    }

    public void setSplitTextureUnit(int textureUnit) {
        this.splitTextureUnit = textureUnit;
    }

    public void setSplitTextureId(int textureId) {
        this.splitTextureId = textureId;
    }
}
