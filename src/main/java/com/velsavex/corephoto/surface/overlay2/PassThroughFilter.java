/*
 * Draws its source texture unchanged: the fragment shader copies the sampled color, and
 * bindUniforms binds sourceTexture to texture unit 0 and points the sampler there.
 */
package com.velsavex.corephoto.surface.overlay2;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;

public class PassThroughFilter extends EditableOverlay {

    protected static String FRAGMENT_SHADER = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n void main() { \n  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}\n";


    public PassThroughFilter() {
        super("", 1, 0, 1);
        this.fitToView = false;
        blendEnabled = false;
        flipVertical = false;
    }

    @Override
    protected void bindUniforms() {

        // The unit must be made active before the bind, or the texture would attach to whichever
        // unit was last active.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), 0);
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }
}
