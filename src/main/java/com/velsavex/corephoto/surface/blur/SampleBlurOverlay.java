/*
 * Draws the divider between two images: each pixel starts as the source texel, and the blender's
 * code in the bodyPlacer block may swap it for the destination or a mix. The editor form reads
 * both images from framebuffer textures. The camera form reads the external preview and makes the
 * destination with blurPixel, which averages 25 texels stepping deltaV along x and deltaH along y.
 * setInputs picks the blender and resets the point and band to its values, and bindUniforms passes
 * them to the program.
 */
package com.velsavex.corephoto.surface.blur;

import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.blender.BlendShader;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

/**
 * The blend divider: draws two images split by a blender's shape around (ptX, ptY) with a band of
 * width blurV between them. In the editor the two images are framebuffer textures (srcTexel,
 * desTexel); on the camera the source is the preview and the destination its blurred copy.
 */
public class SampleBlurOverlay extends EditableOverlay {
    /** Declarations and blurPixel() that the blenders' code uses. */
    public static final String BODY_HEAD = " uniform float ptX;\n" +
            " uniform float ptY;\n" +
            " uniform float blurV;\n" +
            " uniform float deltaH;\n" +
            " uniform float deltaV;\n" +
            ShaderConstants.samplerUniforms +
            " float coordX;\n" +
            " float coordY;\n" +
            " vec3 srcTexel;\n" +
            " vec3 desTexel;\n" +
            ShaderConstants.cameraPartPlacer +
            ShaderConstants.headPlacer +
            "vec3 blurPixel(){\n" +
            " vec3 sum = vec3(0.0);\n" +
            " for(int i=-2; i<=2; i++){\n" +
            "  for(int j=-2; j<=2; j++){\n" +
            "   sum += texture2D(inputImageTexture, vec2(coordX+ float(i)*deltaV, coordY+ float(j)*deltaH)).rgb;\n" +
            "  }\n" +
            " }\n" +
            " return sum/25.0;\n" +
            "}\n";

    /** Editor: the source layer on the main unit, the destination layer on desTexture. */
    public static final String SHADER_2D = "precision highp float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D desTexture;\n" +
            BODY_HEAD +
            "void main() {\n" +
            " float s = textureCoordinate.s;\n" +
            " float t = textureCoordinate.t;\n" +
            " coordX = s;\n" +
            " coordY = t;\n" +
            " srcTexel = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            " desTexel = texture2D(desTexture, textureCoordinate).rgb;\n" +
            " texel = srcTexel;\n" +
            // In a block of its own, a blender's code may declare its own s and t.
            " {" + ShaderConstants.bodyPlacer + " }\n" +
            " gl_FragColor = vec4(texel, 1.0);\n" +
            "}\n";

    /** Camera: the preview through the camera's coordinates, blurred for the destination. */
    public static final String SHADER_OES = "#extension GL_OES_EGL_image_external : require\n" +
            "precision highp float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            BODY_HEAD +
            "void main() {\n" +
            " float s = textureCoordinate.s;\n" +
            " float t = textureCoordinate.t;\n" +
            " coordY = getCoordY(s);\n" +
            " coordX = getCoordX(t);\n" +
            " srcTexel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " desTexel = blurPixel();\n" +
            " texel = srcTexel;\n" +
            // In a block of its own, a blender's code may declare its own s and t.
            " {" + ShaderConstants.bodyPlacer + " }\n" +
            " gl_FragColor = vec4(texel, 1.0);\n" +
            "}\n";

    /**
     * Placeholders until resetPosition copies the blender's point and band radius; without a
     * blender they keep these values.
     */
    private float ptX = 0.5f, ptY = 0.5f, blurV = 0.05f;
    /**
     * Both are zero until set, and then blurPixel samples one point 25 times, so the camera
     * destination equals the source.
     */
    private float deltaH, deltaV;
    /**
     * Bound on unit 7 only in the editor form, and zero until setTextures is called.
     */
    private int desTexture;
    /**
     * Compared by identity: setInputs resets the position only when a different blender arrives.
     */
    private BlendShader blendShader;

    /** Camera divider: samples the preview. */
    public SampleBlurOverlay() {
        super("", 3, 0, 1);
        // The preview arrives as an external OES texture, which selects SHADER_OES and the
        // external binding in bindUniforms.
        useExternalTexture = true;
        fixedSize = true;
        blendEnabled = false;
    }

    /** Editor divider over two framebuffer textures. */
    public SampleBlurOverlay(String path, int category, int textureUnit, int mode) {
        super(path, category, 0, mode);
        fixedSize = true;
        blendEnabled = false;
    }

    @Override
    protected String getFragmentShader() {
        if (!useExternalTexture) return SHADER_2D;
        // Read each time the source is requested: the front camera gets flippedCoordFunctions and
        // others get rotatedCoordFunctions, pasted over cameraPartPlacer so that getCoordX and
        // getCoordY exist.
        boolean front = PreferenceStore.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
        return SHADER_OES.replace(ShaderConstants.cameraPartPlacer,
                front ? ShaderConstants.flippedCoordFunctions : ShaderConstants.rotatedCoordFunctions);
    }

    /** The first blender among the inputs gives the shape and, when it changes, the start point. */
    @Override
    public void setInputs(boolean rebuild, ImageSource... inputs) {
        BlendShader shader = null;
        if (inputs != null) {
            // The first BlendShader wins and later ones are ignored; a null array or no blender
            // leaves shader null.
            for (ImageSource input : inputs) {
                if (input instanceof BlendShader) {
                    shader = (BlendShader) input;
                    break;
                }
            }
        }
        // Passing the same blender again keeps a point the user moved; a new blender, or none,
        // calls resetPosition, which restores values only when a blender is present.
        if (shader != blendShader) {
            blendShader = shader;
            resetPosition();
        }
        super.setInputs(rebuild, inputs);
    }

    /** 0 on the source, 1 on the destination, 2 in the band; -1 without a blender. */
    public int blendAt(float s, float t) {
        // Uses the same ptX, ptY and blurV the shader receives, so a touch is judged against the
        // division that is drawn.
        return blendShader == null ? -1 : blendShader.classifyPoint(ptX, ptY, blurV, s, t);
    }

    /** The two framebuffer textures that the divider blends. */
    public void setTextures(int srcTexture, int desTexture) {
        // Only stored here; both ids are read at the next bindUniforms.
        sourceTexture = srcTexture;
        this.desTexture = desTexture;
    }

    @Override
    protected void bindUniforms() {
        int source = sourceTexture;
        // In camera form the base's binding code sees -1, and the id is restored straight after;
        // the preview is then bound here to the GL_TEXTURE_EXTERNAL_OES target, because it is an
        // external image rather than a 2D texture.
        if (useExternalTexture) sourceTexture = -1;
        super.bindUniforms();
        sourceTexture = source;
        // Skipped when the stored id is -1.
        if (useExternalTexture && source != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, source);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), textureUnit);
        }
        if (!useExternalTexture) {
            // Unit 7 is the shape unit, which no blender input uses.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, desTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "desTexture"), 7);
        }
        // Copied from the fields on every bind, so the setters take effect at the next bind
        // without rebuilding the program.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "ptX"), ptX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "ptY"), ptY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "blurV"), blurV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "deltaH"), deltaH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "deltaV"), deltaV);
    }

    /** Back to the blender's own point and band. */
    @Override
    public void resetPosition() {
        // The base reset runs first; then the blender's point and radius replace the fields, and
        // with no blender they keep their current values.
        super.resetPosition();
        if (blendShader != null) {
            ptX = blendShader.getPtX();
            ptY = blendShader.getPtY();
            blurV = blendShader.getBlurRadius();
        }
    }

    public float getPtX() { return ptX; }
    public void setPtX(float ptX) { this.ptX = ptX; }
    public float getPtY() { return ptY; }
    public void setPtY(float ptY) { this.ptY = ptY; }
    public float getBlurV() { return blurV; }
    public void setBlurV(float blurV) { this.blurV = blurV; }
    /** Blur sample steps, as texture fractions. */
    public void setDeltaH(float deltaH) { this.deltaH = deltaH; }
    public void setDeltaV(float deltaV) { this.deltaV = deltaV; }
}
