/*
 * Draws a full-frame effect pass over either the live camera image, through an external OES
 * texture, or a plain 2D texture the caller supplies by id and unit. The no-argument constructor
 * picks the camera path and the template constructor picks the 2D path; both lock moving, rotating
 * and scaling. getFragmentShader builds the GLSL from shared ShaderConstants pieces and swaps in
 * camera coordinate functions by facing. bindUniforms feeds the two deltas and, on the 2D path,
 * the caller's texture. Nothing is drawn until setInputs has received a non-null input array.
 */
package com.velsavex.corephoto.surface.effect.blur;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

public class ShiftBlurEffect extends EditableOverlay {


    /**
     * Camera-path shader: coordinates come from getCoordX and getCoordY, which replace the camera
     * placeholder. Where channelR exceeds 0.5 the pixel comes from blurPixel; elsewhere the
     * sampled texel goes through effect.
     */
    private final static String SHADER_OES = "#extension GL_OES_EGL_image_external : require\n precision highp float;\n precision highp int;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " const highp float C=0.00390625; //1/256 \n" +
            " uniform highp float deltaV;\n" +
            " uniform highp float deltaH;\n" +
            " float kernel[5];\n" +
            " float channelR;\n" +
            ShaderConstants.samplerUniforms +
            ShaderConstants.cameraPartPlacer +
            ShaderConstants.headPlacer+
            "vec3 blurPixel(){\n" +
            " return texel;\n" +
            "}\n" +
            "void main() { \n" +
            " float coordY=getCoordY(textureCoordinate.s);\n" +
            " float coordX=getCoordX(textureCoordinate.t);\n" +
            ShaderConstants.bodyPlacer +
            "     if(channelR>0.5){texel=blurPixel();}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=effect(texel);}\n" +
            "     gl_FragColor= vec4(texel, 1.0); \n" +
            "}\n";

    /**
     * 2D-path shader: coordinates are the texture coordinate scaled by fW and fH and offset by sX
     * and sY. Where channelR exceeds 0.5 the fragment is discarded, so the framebuffer keeps what
     * was already there.
     */
    private static String SHADER_2D =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " float channelR;\n" +
                    ShaderConstants.samplerUniforms +
                    ShaderConstants.headPlacer +
                    "void main() { \n" +
                    "\t    float coordX= sX+ textureCoordinate.s*fW;\n" +
                    "\t    float coordY= sY+ textureCoordinate.t*fH;\n" +
                    "     texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    ShaderConstants.bodyPlacer +
                    "     if(channelR>0.5){discard; }else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=effect(texel);}\n" +
                    "     gl_FragColor= vec4(texel, 1.0); \n" +
                    "}\n";
    /**
     * Uploaded as the deltaH and deltaV uniforms on every bind. Only the camera shader declares
     * them; in the 2D shader the lookup yields -1, and GL ignores a uniform call at -1.
     */
    private float deltaH;
    private float deltaV;
    /**
     * Bound in bindUniforms on the 2D path only and ignored on the camera path.
     */
    private int textureId;
    private int textureUnit;
    /**
     * Set only by setInputs with a non-null array, and checked by drawIfReady, so both
     * constructors start with drawing off.
     */
    private boolean hasSource;

    public ShiftBlurEffect() {
        hasSource = false;
        movable = false;
        rotatable = false;
        scalable = false;
        useExternalTexture = true;
    }

    public ShiftBlurEffect(String templatePath) {
        super(templatePath, 0, 0, 1);
        useExternalTexture = false;
        movable = false;
        rotatable = false;
        scalable = false;
    }

    @Override
    protected void bindUniforms() {

        super.bindUniforms();

        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "deltaV"), deltaV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "deltaH"), deltaH);
        // Runs after super.bindUniforms, so this binding and sampler value are the last ones set
        // before the draw.
        if (!useExternalTexture) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), textureUnit);
        }
    }

    public void setDeltaH(float deltaH) {
        this.deltaH = deltaH;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /**
     * Left empty: the effect samples its input as given and loads nothing sized to the view.
     */
    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void setInputs(ImageSource... inputs) {
        // A null array is ignored and leaves hasSource unchanged, so an earlier input stays in
        // place.
        if (inputs != null) {
            super.setInputs(inputs);
            hasSource = true;
        }
    }

    @Override
    protected String getFragmentShader() {
        String shader, replace, replaceTo;
        if (useExternalTexture) {
            shader = SHADER_OES;
            // The facing is read when the source is built, so the coordinate mapping is fixed in
            // the returned string. Both branches swap axes, taking Y from s and X from t. The
            // front branch also mirrors X by subtracting from 1.0, while the back branch adds sY.
            if (PreferenceStore.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                shader = shader.replace(ShaderConstants.cameraPartPlacer, ShaderConstants.flippedCoordFunctions);
                replace = ShaderConstants.samplePlacer;
                replaceTo = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" + "float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n";
            } else {
                shader = shader.replace(ShaderConstants.cameraPartPlacer, ShaderConstants.rotatedCoordFunctions);
                replace = ShaderConstants.samplePlacer;
                replaceTo = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n" + "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n";
            }
        } else {
            // The 2D path keeps the axes unswapped and unmirrored.
            shader = SHADER_2D;
            replace = ShaderConstants.samplePlacer;
            replaceTo = "float coordY= sY+ (textureCoordinate.t+diffV)*fH;\n" + "float coordX= sX+ (textureCoordinate.s+diffH)*fW;\n";
        }
        // Every branch replaces samplePlacer with the coordinate lines, shifted by diffH and diffV.
        shader = shader.replace(replace, replaceTo);
        return shader;
    }

    public void setDeltaV(float deltaV) {
        this.deltaV = deltaV;
    }

    public void setTextureUnit(int textureUnit) {
        this.textureUnit = textureUnit;
    }

    @Override
    public void drawIfReady() {
        // Until setInputs has run with a non-null array, this draws nothing.
        if (hasSource) {
            super.drawIfReady();
        }
    }

    /**
     * Empty: the texture id given to setTextureId is not deleted here.
     */
    @Override
    public void release() {
    }
}
