/*
 * Overlay that draws its texture flipped and then rotated about the center by angle. Fully opaque
 * texels are given the filter's alpha. It binds its own texture and uniforms, and sizes itself to
 * a quarter of the image width.
 */
package com.velsavex.corephoto.surface.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;

public class RotatedTextureFilter extends EditableOverlay{
    public RotatedTextureFilter(String path, int type){
        super(path, 1, type, 1);
    }

    @Override
    protected String getFragmentShader() {
        // The rotation keeps (0.5, 0.5) fixed, and at angle 0 the formulas reduce to coordX = xx
        // and coordY = yy. Texels with alpha below 1.0 keep their own alpha, so soft edges stay
        // soft.
        return "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform float flipH;\n" +
                " uniform float flipV;\n" +
                " uniform float angle;\n" +
                " uniform float alpha; \n" +
                "void main() { \n" +
                " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
                " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
                " float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
                " vec4 texel=texture2D(inputImageTexture, vec2(coordX, coordY));\n" +
                " float fAlpha=texel.a==1.0?alpha:texel.a;\n" +
                " gl_FragColor=vec4(texel.rgb, fAlpha); \n" +
                "}\n";
    }

    @Override
    protected void bindUniforms() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), textureUnit);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "flipH"), flipH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "flipV"), flipV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "angle"), angle);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "alpha"), alpha);
    }

    @Override
    protected void updateScale() {
        // Width is a quarter of the image width, and height follows from the width through the
        // scale factor and aspect. For example, an image 800 wide gives a width of 200 and a
        // scaleX of 0.25.
        setWidth(getImageWidth()/4);
        setHeight(getWidth()* getScaleFactor() /getAspect());
        scaleX= getWidth()/getImageWidth();
        scaleY= getHeight()/getImageHeight();
    }
}
