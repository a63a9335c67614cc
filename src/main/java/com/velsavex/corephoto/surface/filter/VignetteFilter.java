/*
 * Draws a fixed-color border frame and discards the interior. The border thickness is given as
 * fractions of the texture width and height.
 */
package com.velsavex.corephoto.surface.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;

public class VignetteFilter extends EditableOverlay {
    /**
     * A fragment belongs to the border when its distance from the center is more than 0.5 minus
     * the thickness on either axis.
     */
    protected static String fragmentShaderSource="precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform float w;\n" +
            " uniform float h;\n" +
            " void main() { \n" +
            "  float ds=abs(textureCoordinate.s-0.5);\n" +
            "  float dt=abs(textureCoordinate.t-0.5);\n" +
            "  if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(0.617, 0.046, 0.0625, 1.0); }else{discard;}" +
            "}\n";
    private float widthScale;

    private float heightScale;

    public VignetteFilter(){
        super("", -1, -1, -1);
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShaderSource;
    }

    @Override
    protected void bindUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "w"), widthScale);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "h"), heightScale);
    }

    public void setBorderWidth(float borderWidth){
        // Converts pixels to texture fractions: a border of 50 on a width of 1000 with ratioX 1
        // gives 0.05, so s below 0.05 or above 0.95 is border. The size must be set first; with a
        // width of 0 the float division gives infinity and every fragment becomes border.
        widthScale= borderWidth/(getWidth()*ratioX);
        heightScale= borderWidth/(getHeight()*ratioY);
    }
}
