/*
 * Builds the camera preview layer. Its texture id is set from outside (category 3) and is an
 * external OES texture. The program's coordinate functions depend on which camera the preference
 * store names when the shader is composed. Blending is off and the size is fixed to the view, so
 * the preview covers the view, cropped by setSourceSize.
 */
package com.velsavex.corephoto.surface.filter.overlay;

import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

/**
 * Shader host for the camera: samples the preview's external texture through the coordinate
 * functions of the camera in use, runs the inputs' code on the texel and draws it with alpha.
 */
public class BaseOverlay extends EditableOverlay {
    public static final String SHADER_OES = "#extension GL_OES_EGL_image_external : require\n" +
            " precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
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

    public BaseOverlay() {
        super("", 3, 0, 1);
        useExternalTexture = true;
        fixedSize = true;
        blendEnabled = false;
        movable = rotatable = scalable = removable = false;
    }

    /** The camera template with the functions of the front or the back camera put in. */
    @Override
    protected String getFragmentShader() {
        // This is read each time the program is built, so init must run again after switching
        // cameras. Filling the camera placeholder here removes it before composeShader would put
        // the plain functions in.
        boolean front = PreferenceStore.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
        return SHADER_OES.replace(ShaderConstants.cameraPartPlacer,
                front ? ShaderConstants.flippedCoordFunctions : ShaderConstants.rotatedCoordFunctions);
    }

    @Override
    protected void bindUniforms() {
        int texture = sourceTexture;
        // The texture is hidden from the base, which would bind it as GL_TEXTURE_2D. It is then
        // put back and bound as an external texture on the same unit.
        sourceTexture = -1;
        super.bindUniforms();
        sourceTexture = texture;
        if (texture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), textureUnit);
        }
    }
}
