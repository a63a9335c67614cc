/*
 * Draws one photo through a shader that samples it inside the crop window and calls blurPixel. On
 * every draw it binds the centre, band width, blur step and guide opacity as uniforms. On reset
 * the centre and band come from the first BlendShader input. The slider value reaches the shader
 * only once settle copies it across.
 */
package com.velsavex.corephoto.surface.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.blender.BlendShader;
import com.velsavex.corephoto.surface.blur.SampleBlurOverlay;
import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

/**
 * Tilt blur on one photo: the blender's region around the centre stays sharp, the rest is blurred,
 * with a band of the split's width between them. While touched, or while the guide flashes, the
 * band is washed towards white.
 */
public class SplitEffect extends BaseLayer {
    /**
     * Names used here but not declared in this string, such as srcTexel, blurPixel and sX, must
     * come from BODY_HEAD. There is no headPlacer here, so composeShader inserts only the inputs'
     * body code.
     */
    public static final String SHADER = "precision highp float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            SampleBlurOverlay.BODY_HEAD +
            "void main() {\n" +
            " float s = textureCoordinate.s;\n" +
            " float t = textureCoordinate.t;\n" +
            " coordX = sX+ s*fW;\n" +
            " coordY = sY+ t*fH;\n" +
            " srcTexel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " desTexel = blurPixel();\n" +
            " texel = srcTexel;\n" +
            ShaderConstants.bodyPlacer +
            " gl_FragColor = vec4(texel, 1.0);\n" +
            "}\n";

    /** Guide opacity while a finger is down. */
    private static final float PRESSED_GUIDE = 0.5f;

    private float split = 0.05f;
    private float x = 0.5f, y = 0.5f;
    private float splitPosition = 0.3f;
    private float blurStrength = 0.3f;
    private float splitValue = 1f;
    private boolean pressed;
    private BlendShader blender;

    public SplitEffect(String path) {
        // Category 0 decodes the file at path into texture unit 0. fitToView makes the base size
        // the view's, and every touch transform is off.
        super(path, 0, 0, 1);
        fitToView = true;
        movable = rotatable = scalable = removable = false;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER;
    }

    @Override
    public void setInputs(boolean rebuild, ImageSource... inputs) {
        // This overrides the two-argument form, so the one-argument setInputs and initProgram also
        // pass through here. The field is cleared first so that an input list without a
        // BlendShader drops the old one.
        blender = null;
        if (inputs != null) {
            for (ImageSource input : inputs) {
                if (input instanceof BlendShader) {
                    blender = (BlendShader) input;
                    break;
                }
            }
        }
        super.setInputs(rebuild, inputs);
    }

    /** Centre and band back to the blender's own. */
    @Override
    public void reset() {
        // Without a blender, the centre and band keep their current values; the slider strength is
        // not reset here.
        super.reset();
        if (blender != null) {
            x = blender.getPtX();
            y = blender.getPtY();
            split = blender.getBlurRadius();
        }
    }

    @Override
    protected void bindUniforms() {
        // This runs first because the base sets alpha to the overlay's own value; the alpha
        // written at the end overrides it.
        super.bindUniforms();
        // The step is in pixels and is turned into texture coordinates per axis: strength .3 gives
        // 3 pixels, which on a 1000-pixel-wide image is .003. A zero image size sends 0 instead of
        // dividing by it.
        float step = blurStrength * 10f;
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "ptX"), x);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "ptY"), y);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "blurV"), split);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "deltaH"), imageWidth > 0 ? step / imageWidth : 0f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "deltaV"), imageHeight > 0 ? step / imageHeight : 0f);
        // While pressed, the guide shows at 0.5 whatever splitValue holds.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "alpha"), pressed ? PRESSED_GUIDE : splitValue);
    }

    /** Width of the band between the sharp and the blurred region. */
    public void setSplit(float split) { this.split = split; }
    public float getCurrentSplit() { return split; }
    /** Centre, as fractions of the photo. */
    public void setNormalizedX(float x) { this.x = x; }
    public void setNormalizedY(float y) { this.y = y; }
    public float getX() { return x; }
    public float getY() { return y; }
    /** Blur strength from the slider; it is drawn once the slider settles. */
    public void setSplitPosition(float splitPosition) { this.splitPosition = splitPosition; }
    public float getSplitPosition() { return splitPosition; }
    /**
     * Until this runs, draws keep the previous strength: with the slider moved to .6, .3 is still
     * drawn.
     */
    public void settle() { blurStrength = splitPosition; }
    /** Guide opacity: 1 hides the guide, lower values wash the band towards white. */
    public void setSplitValue(float splitValue) { this.splitValue = splitValue; }
    public void press() { pressed = true; }
    public void release() { pressed = false; }
}
