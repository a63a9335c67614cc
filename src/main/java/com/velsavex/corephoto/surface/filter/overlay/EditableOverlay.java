/*
 * Owns one GL program and the textures it draws with. setInputs loads each input's textures into
 * units starting from the input's kind and, unless told not to, init rebuilds the program from
 * composeShader, which fills the subclass's template with the inputs' GLSL. resize loads the main
 * image from a file or asset. draw then recomputes the matrix when dirty, binds textures and
 * uniforms, and draws a quad placed by the overlay's translation and size. The margin setters and
 * setSourceSize control which window of the texture is sampled.
 */
package com.velsavex.corephoto.surface.filter.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.SparseIntArray;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.blur.BlurSource;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView2;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * An overlay drawn by its own GL program: the fragment shader is the subclass's template with the
 * inputs' GLSL put in at the placeholders, the inputs' textures sit in units from each input's kind,
 * and the quad is placed by the overlay's transform.
 */
public class EditableOverlay extends Overlay {
    /**
     * Positions come from QUAD through mvpMatrix, and texture coordinates pass through unchanged.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "uniform mat4 mvpMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            " gl_Position = mvpMatrix * position;\n" +
            " textureCoordinate = inputTextureCoordinate;\n" +
            "}\n";

    /** Plain layer: the image through the crop and flips, the inputs' code, then alpha. */
    public static final String DEFAULT_SHADER = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            ShaderConstants.samplerUniforms +
            ShaderConstants.cameraPartPlacer +
            ShaderConstants.headPlacer +
            "void main() {\n" +
            " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " vec4 color = texture2D(inputImageTexture, vec2(sX+ xx*fW, sY+ yy*fH));\n" +
            " texel = color.rgb;\n" +
            ShaderConstants.bodyPlacer +
            " gl_FragColor = vec4(texel, color.a*alpha);\n" +
            "}\n";

    /**
     * The corners are in triangle-strip order: top-left, bottom-left, top-right, bottom-right of a
     * -1..1 square. TEX gives the corner at y = 1 the coordinate t = 0, and updateMatrix's
     * negative y scale puts that corner at the top of the view.
     */
    private static final float[] QUAD = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
    private static final float[] TEX = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    protected int programHandle;
    protected int mode;
    /**
     * -1 means there is no main texture, and bindUniforms then binds none.
     */
    protected int sourceTexture = -1;
    /**
     * Maps each texture unit to the id of the input texture in it; rebuilt on every setInputs.
     */
    protected SparseIntArray textureMap = new SparseIntArray();
    protected ImageSource[] inputs = new ImageSource[0];
    protected StringBuilder errorLog = new StringBuilder();

    protected float imageWidth, imageHeight;
    protected float surfaceWidth, surfaceHeight;
    /**
     * The sampled texture window; the defaults take the whole texture.
     */
    protected float sX, sY, fW = 1f, fH = 1f;
    protected float centerX, centerY;
    protected float minScale = 0f;
    protected float ratioX = 1f, ratioY = 1f;
    protected int level;
    protected int fillColor = android.graphics.Color.BLACK;

    protected boolean blendEnabled = true, clipEnabled = true, smoothEnabled = true;
    protected boolean fitToView, fixedSize, flipVertical, useExternalTexture;

    protected final float[] mvpMatrix = new float[16];
    /**
     * glVertexAttribPointer reads client-side data only from direct buffers in native order.
     */
    private final FloatBuffer vertexBuffer = buffer(QUAD);
    private final FloatBuffer texBuffer = buffer(TEX);

    public EditableOverlay() {
        this("", 0, 0, 1);
    }

    public EditableOverlay(String path, int textureUnit) {
        this(path, 0, textureUnit, 1);
    }

    /**
     * @param category 0 decodes the file at path, 1 an asset, 3 wraps a texture id set by the
     *                 subclass, -1 has no texture.
     */
    public EditableOverlay(String path, int category, int textureUnit, int mode) {
        super(path, category, textureUnit);
        this.mode = mode;
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    private static FloatBuffer buffer(float[] data) {
        // Four bytes per float; the position is reset to 0 so GL reads from the first vertex.
        FloatBuffer fb = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(data).position(0);
        return fb;
    }

    /** The shader template; placeholders are filled from the inputs by {@link #composeShader()}. */
    protected String getFragmentShader() {
        return DEFAULT_SHADER;
    }

    /** The template with each input's functions at headPlacer and its code at bodyPlacer. */
    public String composeShader() {
        StringBuilder head = new StringBuilder(), body = new StringBuilder();
        for (ImageSource input : inputs) {
            if (input == null) continue;
            // Inputs are added in array order and null ones are skipped. What getSecondaryPath
            // returns goes into head, and what getShaderSource returns goes into body.
            if (input.getSecondaryPath() != null) head.append(input.getSecondaryPath());
            if (input.getShaderSource() != null) body.append(input.getShaderSource());
        }
        String shader = getFragmentShader();
        // Templates and blenders call effect(); without an effect input it passes the texel on.
        String code = shader + head + body;
        // The test is textual: it looks for a call and for the exact text "vec3 effect(". head
        // sits before main in the templates shown, so the stub is declared before any call.
        if (code.contains("effect(") && !code.contains("vec3 effect(")) {
            head.append("vec3 effect(vec3 texel){ return texel; }\n");
        }
        // String.replace swaps every occurrence, and a template that already filled
        // cameraPartPlacer keeps its own coordinate functions.
        return shader.replace(ShaderConstants.cameraPartPlacer, ShaderConstants.plainCoordFunctions)
                .replace(ShaderConstants.headPlacer, head.toString())
                .replace(ShaderConstants.bodyPlacer, body.toString());
    }

    /** Builds the program; on the GL thread. */
    public void init() {
        // The old program is deleted first; if the build returns 0, draw skips until a later init
        // builds one.
        if (programHandle != 0) GLES20.glDeleteProgram(programHandle);
        programHandle = GlTextureUtils.createProgram(VERTEX_SHADER, composeShader(), errorLog);
        dirty = true;
    }

    public void setInputs(ImageSource... inputs) {
        setInputs(true, inputs);
    }

    /** Sets the inputs, loads their textures and, with rebuild, the program that uses them. */
    public void setInputs(boolean rebuild, ImageSource... inputs) {
        // The caller's array is kept, not copied, so later changes to it reach composeShader.
        this.inputs = inputs == null ? new ImageSource[0] : inputs;
        // Old input textures are deleted before the new ones load. With rebuild false the current
        // program stays, so its samplers must still match the new inputs.
        releaseInputTextures();
        for (ImageSource input : this.inputs) {
            if (input != null) loadOverlayTexture(input);
        }
        if (rebuild) init();
    }

    public ImageSource[] getSources() {
        return inputs;
    }

    public void initProgram(ImageSource input) {
        setInputs(input);
    }

    /** Loads the input's paths into units from its kind on, into textureMap. */
    protected void loadOverlayTexture(ImageSource source) {
        String[] paths = source.getPaths();
        if (paths == null) return;
        // Each path takes the next unit, even a null path or a failed load, so units track path
        // positions. Kind 2 with three paths uses units 2, 3 and 4, and a failed second path
        // leaves unit 3 unset.
        int unit = source.getKind();
        // A customized blur source names a photo file, loaded as OpenGLOverlayFilter loads it.
        boolean file = source instanceof BlurSource && ((BlurSource) source).isCustomized();
        for (String p : paths) {
            Bitmap bitmap = p == null ? null : file ? AppUtils.loadScaledBitmap(p, 256, 256) : AppUtils.getInstance().loadBitmap(p);
            if (bitmap != null) {
                int id = GlTextureUtils.loadTexture(bitmap);
                // The bitmap is recycled straight after loadTexture, so loadTexture must be done
                // with it when it returns.
                bitmap.recycle();
                // A later input on the same unit overwrites the map entry.
                if (id != -1) textureMap.put(unit, id);
                else errorLog.append(" loadOverlayTexture() failed ").append(p);
            }
            unit++;
        }
    }

    private void releaseInputTextures() {
        for (int i = 0; i < textureMap.size(); i++) GlTextureUtils.deleteTexture(textureMap.valueAt(i));
        textureMap.clear();
    }

    /** Loads the main image at the size of the view, capped at the GL maximum texture size. */
    @Override
    public void resize(int width, int height) {
        // Only file (0) and asset (1) layers load here; other categories keep whatever texture
        // they were given.
        if (path == null || path.isEmpty() || (category != 0 && category != 1)) return;
        // Twice the larger view side, at most the GL maximum; with no view yet, the maximum.
        int side = Math.max(width, height) > 0 ? Math.min(2 * Math.max(width, height), BaseGLSurfaceView2.maxTextureSize) : BaseGLSurfaceView2.maxTextureSize;
        // A 1080x1920 view with a maximum of 4096 asks for min(3840, 4096) = 3840. Assets are
        // loaded without side.
        Bitmap bitmap = category == 0 ? AppUtils.loadSampledFile(path, side) : AppUtils.getInstance().loadBitmap(path);
        if (bitmap != null) {
            setImageWidth(bitmap.getWidth());
            setImageHeight(bitmap.getHeight());
            // The old main texture is deleted before the new one replaces it. When decoding fails
            // nothing changes, loaded included.
            GlTextureUtils.deleteTexture(sourceTexture);
            sourceTexture = GlTextureUtils.loadTexture(bitmap);
            bitmap.recycle();
            loaded = true;
            // This runs after the size is set, so the hook sees the new image.
            updateScale();
        }
    }

    /** Layout hook run before a draw after a change of size or transform. */
    protected void computeOriginalRatio() {
    }

    /** Layout hook run once the image size is known. */
    protected void updateScale() {
    }

    /** Reloads the layer texture from an asset. */
    public void loadShader(String assetPath) {
        // Switching to category 1 makes resize take the asset branch, loading at once at the
        // current view size.
        path = assetPath;
        category = 1;
        resize(viewWidth, viewHeight);
    }

    public void setInputTexture(int textureId) {
        // release later passes whatever id is set here to deleteTexture.
        sourceTexture = textureId;
    }

    public int getSourceTexture() {
        return sourceTexture;
    }

    public void release() {
        // The program is not deleted here; init deletes it when it builds the next one.
        GlTextureUtils.deleteTexture(sourceTexture);
        sourceTexture = -1;
        releaseInputTextures();
        loaded = false;
    }

    @Override
    public void draw() {
        // If no program exists yet, or the build failed, skipDraw runs instead.
        if (programHandle == 0) {
            skipDraw();
            return;
        }
        drawIfReady();
    }

    public void drawIfReady() {
        if (dirty) {
            // The layout hook runs before the matrix so updateMatrix sees what it sets.
            computeOriginalRatio();
            updateMatrix();
        }
        GLES20.glUseProgram(programHandle);
        // Standard alpha-over: the source is weighted by its alpha, the destination by one minus
        // it.
        if (blendEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Locations are looked up on every draw, since init can swap the program.
        int position = GLES20.glGetAttribLocation(programHandle, "position");
        int coordinate = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programHandle, "mvpMatrix"), 1, false, mvpMatrix, 0);
        // Uniforms are set after glUseProgram because glUniform writes to the program in use.
        bindUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The arrays are disabled again so the next program does not read these buffers through
        // slots left enabled.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
    }

    /** Binds the main texture, the inputs' textures and the shared uniforms. */
    protected void bindUniforms() {
        // An input on the same unit as the main texture is bound after it, below, and wins that
        // unit.
        if (sourceTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), textureUnit);
        }
        for (int i = 0; i < textureMap.size(); i++) {
            int unit = textureMap.keyAt(i);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.valueAt(i));
            // The sampler name is inputImageTexture followed by the unit, with no number for unit
            // 0: unit 2 binds inputImageTexture2.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture" + (unit == 0 ? "" : unit)), unit);
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "flipH"), flipH);
        // flipVertical inverts the flip: flipV 0 becomes 1, and the shader's mix then samples 1 -
        // t.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "flipV"), flipVertical ? 1f - flipV : flipV);
        // Uniforms a template lacks get location -1, and GL ignores writes to it, so one set of
        // calls serves every template.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "angle"), angle);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "alpha"), alpha);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "sX"), sX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "sY"), sY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "fW"), fW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "fH"), fH);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "level"), level);
    }

    /** Size at scale 1: the view with fixedSize or fitToView, else the image, else the set size. */
    @Override
    public float getBaseWidth() {
        if (fixedSize || fitToView) return viewWidth;
        return imageWidth > 0 ? imageWidth : super.getBaseWidth();
    }

    @Override
    public float getBaseHeight() {
        if (fixedSize || fitToView) return viewHeight;
        return imageHeight > 0 ? imageHeight : super.getBaseHeight();
    }

    /** Projection of the view in pixels (y down, origin at the centre) times the quad's placement. */
    public void updateMatrix() {
        float[] projection = new float[16], model = new float[16];
        // A missing view size counts as 1, since orthoM rejects equal bounds.
        float vw = viewWidth > 0 ? viewWidth : 1, vh = viewHeight > 0 ? viewHeight : 1;
        Matrix.orthoM(projection, 0, -vw / 2, vw / 2, vh / 2, -vh / 2, -1, 1);
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, translateX, translateY, 0);
        // The quad spans -1..1, so half the overlay size scales it to full size, and y is negated
        // to undo the projection's downward y. A 400x300 overlay translated by (50, 0) covers x
        // from -150 to 250 and y from -150 to 150 around the view centre.
        Matrix.scaleM(model, 0, getOverlayWidth() / 2, -getOverlayHeight() / 2, 1);
        Matrix.multiplyMM(mvpMatrix, 0, projection, 0, model, 0);
        dirty = false;
    }

    public float[] getMvpMatrix() {
        // This recomputes lazily but, unlike drawIfReady, without running computeOriginalRatio
        // first.
        if (dirty) updateMatrix();
        return mvpMatrix;
    }

    public void setSurfaceSize(float width, float height) {
        surfaceWidth = width;
        surfaceHeight = height;
        setViewSize((int) width, (int) height);
    }

    /**
     * The clamped transform hook: takes the new translation, scale and rotation that a touch asks
     * for; subclasses clamp them before calling this. Returns whether the touch was taken.
     */
    protected boolean applyTransform(float x, float y, float scaleX, float scaleY, float angle, int touchMode) {
        // Each part applies only if its flag allows. touchMode and dirty are always set, and true
        // is always returned here.
        if (movable) {
            translateX = x;
            translateY = y;
        }
        if (scalable) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
        if (rotatable) this.angle = angle;
        this.touchMode = touchMode;
        dirty = true;
        return true;
    }

    /** Moves by (dx, dy), scales by the factor and rotates by da, through the clamped hook. */
    public boolean transformBy(float dx, float dy, float scale, float da, int touchMode) {
        // Scale multiplies both axes alike: scaleX 2 with scale 1.5 asks for 3.
        return applyTransform(translateX + dx, translateY + dy, scaleX * scale, scaleY * scale, angle + da, touchMode);
    }

    public float getImageWidth() { return imageWidth; }
    public float getImageHeight() { return imageHeight; }
    public void setImageWidth(float w) { imageWidth = w; dirty = true; }
    public void setImageHeight(float h) { imageHeight = h; dirty = true; }
    public float getAspect() { return imageHeight > 0 ? imageWidth / imageHeight : 1f; }
    public float getScaleFactor() { return zoom; }

    /** The image size; with fixedSize, also the centred crop that covers the view. */
    public void setSourceSize(int width, int height) {
        setImageWidth(width);
        setImageHeight(height);
        // Without fixedSize, or with any size zero, the window is left as it was.
        if (fixedSize && width > 0 && height > 0 && viewWidth > 0 && viewHeight > 0) {
            float image = (float) width / height, view = (float) viewWidth / viewHeight;
            // Keeps the full image height or width and narrows the other so the window's shape
            // matches the view. For a 1920x1080 image in a 1080x1920 view, 1.778 > .5625, so fW =
            // .5625 / 1.778 = .316, fH = 1, sX = .342 and sY = 0.
            if (image > view) {
                fW = view / image; fH = 1f;
            } else {
                fW = 1f; fH = image / view;
            }
            sX = (1f - fW) / 2; sY = (1f - fH) / 2;
        }
        Logger.log("EditableOverlay", "setSourceSize " + width + "x" + height + " crop " + sX + "," + sY + "," + fW + "," + fH);
    }

    /** Texture-space sample window: start and extent. */
    public void setOffsetX(float x) { sX = x; }
    public void setOffsetY(float y) { sY = y; }
    public void setSampleWidth(float w) { fW = w; }
    public void setSampleHeight(float h) { fH = h; }
    /** The sample window as margins cut from each side; set left and top before right and bottom. */
    public float getMarginLeft() { return sX; }
    public float getMarginTop() { return sY; }
    public float getMarginRight() { return 1f - sX - fW; }
    public float getMarginBottom() { return 1f - sY - fH; }
    public void setMarginLeft(float margin) { sX = margin; }
    public void setMarginTop(float margin) { sY = margin; }
    /**
     * This reads the current sX, hence the order: sX .1 with a right margin of .2 gives fW .7.
     */
    public void setMarginRight(float margin) { fW = 1f - sX - margin; }
    public void setMarginBottom(float margin) { fH = 1f - sY - margin; }

    public void setBlendEnabled(boolean blend) { blendEnabled = blend; }
    /** The cascade level being drawn, for shaders that read it. */
    public void setLevel(int level) { this.level = level; }
    public void setFillColor(int color) { fillColor = color; }
    public int getFillColor() { return fillColor; }
    /**
     * Sets dirty so the next draw picks up the new base size.
     */
    public void setFitToView(boolean fit) { fitToView = fit; dirty = true; }
    public String getErrorLog() { return errorLog.toString(); }
}
