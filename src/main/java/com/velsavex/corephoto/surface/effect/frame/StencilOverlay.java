/*
 * Renders a mask that is white where the source texture's alpha matches the chosen intensity, and
 * empty elsewhere. The texture is made from the bitmap passed to setBitmap and is uploaded again
 * on each resize. onViewportChanged gives the image and the view the same size, so the mask spans
 * the viewport.
 */
package com.velsavex.corephoto.surface.effect.frame;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

public class StencilOverlay extends EditableOverlay {
    private float intensity;
    private Bitmap bitmap;

    public StencilOverlay() {
        super("", 0);
    }

    @Override
    protected void bindUniforms() {
        // Binds only the source texture and the target alpha, without calling the base
        // bindUniforms.
        GLES20.glActiveTexture(textureUnit + GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), textureUnit);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "iValue"), intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public void onViewportChanged(float originalX, float originalY) {
        setViewWidth(originalX);
        setViewHeight(originalY);
        setImageWidth(originalX);
        setImageHeight(originalY);
    }

    @Override
    protected String getFragmentShader() {
        // Fragments whose alpha is within 0.00195 of iValue become opaque white. All others are
        // discarded, so nothing is written there; for example, intensity 0.5 keeps only pixels
        // with alpha near 0.5.
        return
                "precision mediump float;\n" +
                        " varying vec2 textureCoordinate;\n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform float iValue;\n" +
                        "void main() { \n" +
                        " float stencilAlpha =  texture2D(inputImageTexture,textureCoordinate).a;\n" +
                        " if(abs(iValue-stencilAlpha)<0.00195){gl_FragColor= vec4(1.0);}else{discard;} \n" +
                        "}\n";
    }


    @Override
    public void resize(int w, int h) {
        // Ignores w and h. When a bitmap is set and not recycled, the old texture is deleted
        // before the new upload so it is freed.
        if (bitmap != null && !bitmap.isRecycled()) {
            GlTextureUtils.deleteTexture(sourceTexture);
            sourceTexture = GlTextureUtils.loadTexture(bitmap);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
