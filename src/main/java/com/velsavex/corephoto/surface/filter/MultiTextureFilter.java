/*
 * Overlay that binds every texture in its texture map to its own unit, then draws whatever texture
 * is on unit 1 unchanged. Clipping, blending and smoothing are off.
 */
package com.velsavex.corephoto.surface.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;

public class MultiTextureFilter extends EditableOverlay{


    private static String fragmentShaderSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " void main() { \n" +
            "     gl_FragColor =texture2D(inputImageTexture,textureCoordinate);\n" +
            "}\n";
    public MultiTextureFilter() {
        super("", -1, -1, 1);
        clipEnabled=false;
        blendEnabled= false;
        smoothEnabled= false;
    }
    @Override
    protected void bindUniforms() {
        if(textureMap.size()>0) {
            if (textureMap.size() > 0) {
                for (int i = 0; i < textureMap.size(); i++) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureMap.keyAt(i));
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.valueAt(i));
                }
            }
            // The sampler is always pointed at unit 1, so a map with no entry for unit 1 samples
            // whatever was last bound there. When the map is empty nothing is bound and no uniform
            // is set.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), 1);
        }
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShaderSource;
    }
}
