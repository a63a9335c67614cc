/*
 * Base class for the blend modes, which choose per point between a source image, a destination
 * image and a blended edge. Each subclass sets name in an instance initializer and overrides
 * getShaderSource, and usually classifyPoint too. This class holds the center point, edge width
 * and two flags that subclasses read while building their GLSL snippets. The snippets assign texel
 * and use identifiers such as srcTexel, desTexel, ptX, ptY, blurV and alpha without declaring
 * them, so they compile only inside a shader body that declares them.
 */
package com.velsavex.corephoto.surface.blender;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

public class Blender implements BlendShader {
    protected String name;
    /**
     * Default edge width. BlenderRP2's initializer overwrites it with 0.10, which takes effect
     * because subclass instance initializers run after this field initializer.
     */
    protected float blurRadius = 0.05f;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    /**
     * Filled on the first getBitmap call that loads a non-null bitmap, and reused after that.
     */
    private Bitmap cachedBitmap;

    /**
     * Set through setInverted; subclasses use it to run effect() on the destination side of their
     * shader.
     */
    protected boolean reversed;
    /**
     * Set through setSmoothed; it picks both the thumbnail file extension and, in several
     * subclasses, a different shader branch.
     */
    protected boolean usePng;

    public int getKind() {
        return 0;
    }

    /**
     * Returns 0 where the source shows, 1 where the destination shows and 2 in the blended edge.
     */
    public int classifyPoint(float ptX, float ptY, float blurV, float s, float t) {
        return 0;
    }

    public String getShaderSource() {
        return null;
    }

    public String getName() {
        return name;
    }

    public float getPtX() {
        return centerX;
    }

    public float getPtY() {
        return centerY;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public String getPreviewPath() {
        return null;
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
    }

    @Override
    public void setInverted(boolean v) {
        reversed = v;
    }

    public String getThumbnailPath() {
        return null;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    @Override
    public void setSmoothed(boolean v) {
        usePng = v;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public String getSecondaryPath() {
        return null;
    }

    public String[] getPaths() {
        return new String[0];
    }

    public Bitmap getBitmap() {
        // After a bitmap is cached, a later setSmoothed call does not switch the file that was
        // loaded between .png and .jpg.
        if (cachedBitmap == null) {
            cachedBitmap = AppUtils.getInstance().loadBitmap("thumbs/blenders/" + name + (usePng ? ".png" : ".jpg"));
        }
        return cachedBitmap;
    }

}
