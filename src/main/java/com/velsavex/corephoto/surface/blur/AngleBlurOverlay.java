/*
 * Draws one photo as a layer, averaged over a 5×5 grid to blur it, and sizes it only after load()
 * or a true loadNow. Load requests and pattern changes are recorded on the caller's thread and
 * acted on in draw(). There, resize is repeated while the texture is still unloaded, and setInputs
 * takes the stored ImageSource.
 */
package com.velsavex.corephoto.surface.blur;

import android.graphics.Color;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

/**
 * A photo of the blender, drawn into its framebuffer over its vibrant colour: blurred by its blur
 * distance, with its own pattern input and the android.media.effect pair of BaseLayer. It loads
 * its photo only once asked to.
 */
public class AngleBlurOverlay extends BaseLayer {
    /**
     * The 25 samples sit blurDistance/4 apart, so blurDistance 0.04 reaches ±0.02 around each
     * pixel in texture units; colour and alpha are both averaged, and flipH/flipV mirror the
     * coordinate before it is mapped into the sX, sY, fW, fH window.
     */
    public static final String SHADER = "precision highp float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float blurDistance;\n" +
            ShaderConstants.samplerUniforms +
            ShaderConstants.headPlacer +
            "void main() {\n" +
            " float xx = mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float yy = mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " vec2 coord = vec2(sX+ xx*fW, sY+ yy*fH);\n" +
            " vec4 color = vec4(0.0);\n" +
            " for(int i=-2; i<=2; i++){\n" +
            "  for(int j=-2; j<=2; j++){\n" +
            "   color += texture2D(inputImageTexture, coord+ vec2(float(i), float(j))*blurDistance/4.0);\n" +
            "  }\n" +
            " }\n" +
            " color /= 25.0;\n" +
            " texel = color.rgb;\n" +
            ShaderConstants.bodyPlacer +
            " gl_FragColor = vec4(texel, color.a*alpha);\n" +
            "}\n";

    private int vibrantColor = Color.WHITE;
    private float blurDistance;
    private ImageSource operation;
    /**
     * Set by setOperation and cleared in draw, so the program changes its inputs only on the GL
     * thread.
     */
    private boolean operationChanged;
    /**
     * Gates resize: an overlay built with loadNow false passes no size to the base layer until
     * load() is called.
     */
    private boolean loadRequested;

    public AngleBlurOverlay(String path, int category, int index, int mode, boolean loadNow) {
        super(path, category, 0, mode);
        setIndex(index);
        fitToView = true;
        loadRequested = loadNow;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER;
    }

    /** Asks for the photo; it is read on the GL thread before the next draw. */
    @Override
    public void load() {
        super.load();
        loadRequested = true;
    }

    @Override
    public void resize(int width, int height) {
        if (loadRequested) super.resize(width, height);
    }

    @Override
    public void draw() {
        // Retries sizing on each draw until the texture reports loaded; viewWidth > 0 waits for a
        // first real view size.
        if (loadRequested && !textureLoaded && viewWidth > 0) resize(viewWidth, viewHeight);
        if (operationChanged) {
            operationChanged = false;
            setInputs(operation);
        }
        super.draw();
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // The uniform is looked up by name on every bind; a missing name gives location -1, which
        // GL ignores.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "blurDistance"), blurDistance);
    }

    /** The photo is stored upside down (as a framebuffer is). */
    public void setFlipped(boolean flipped) {
        flipV = flipped ? 1f : 0f;
    }

    public int getVibrantColor() { return vibrantColor; }
    public void setVibrantColor(int color) { vibrantColor = color; }
    public float getBlurDistance() { return blurDistance; }
    public void setBlurDistance(float blurDistance) { this.blurDistance = blurDistance; }
    public ImageSource getOperation() { return operation; }

    /** The photo's own pattern; the program takes it on the GL thread. */
    public void setOperation(ImageSource operation) {
        this.operation = operation;
        operationChanged = true;
    }
}
