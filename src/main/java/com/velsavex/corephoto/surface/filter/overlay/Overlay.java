/*
 * Holds one layer's size and transform (view size, base size, offset from the surface centre,
 * scale, rotation, zoom, alpha, flips) and leaves loading and drawing to subclasses through empty
 * hooks. Most setters for size or transform raise the dirty flag. setSize(int,int) stores the view
 * size first, which runs onViewportChanged and then updateLayout, and only after that calls
 * resize. A subclass that loads textures in resize therefore already sees the new view size. Base
 * sizes fall back to the view size while no positive size is set, and containsPoint hit-tests
 * against the same scaled sizes.
 */
package com.velsavex.corephoto.surface.filter.overlay;

/**
 * A layer of a surface: its image path, its size and its transform (translation in view pixels from
 * the surface centre, scale, rotation, alpha, flips). It holds no GL program; subclasses draw.
 */
public class Overlay {
    protected String path;
    protected int category;
    protected int textureUnit;

    /**
     * Size at scale 1; while a value is 0 or less, getBaseWidth and getBaseHeight use the view
     * size instead.
     */
    protected float width, height;
    protected int viewWidth, viewHeight;
    /**
     * Offset of the overlay centre from the surface centre in view pixels; containsPoint subtracts
     * it before undoing the rotation.
     */
    protected float translateX, translateY;
    protected float scaleX = 1f, scaleY = 1f;
    /**
     * Radians. rotateRight adds a quarter turn per call and never wraps, so four calls leave about
     * 2π, not 0.
     */
    protected float angle;
    protected float alpha = 1f;
    protected float zoom = 1f;
    /**
     * Flips are kept as floats 0 or 1: they start at 0, reset sets 0, and each toggle stores 1
     * minus the value.
     */
    protected float flipH, flipV;

    protected boolean movable = true, rotatable = true, scalable = true, removable = true;
    protected int touchMode;
    protected boolean editMode;
    protected boolean loaded;
    /**
     * Starts true so the first pass treats the transform as changed; this class sets it in its
     * size and transform setters and never clears it.
     */
    protected boolean dirty = true;

    public Overlay() {
        this("", 0, 0);
    }

    public Overlay(String path, int category, int textureUnit) {
        this.path = path;
        this.category = category;
        this.textureUnit = textureUnit;
    }

    public void draw() {
        // The base class has nothing to draw, so draw always falls through to skipDraw.
        skipDraw();
    }

    /** What draw does while nothing can be drawn. */
    public void skipDraw() {
    }

    public void reset() {
        // Only the transform goes back to identity; alpha, the base size and the view size keep
        // their values.
        translateX = translateY = 0;
        scaleX = scaleY = 1f;
        angle = 0;
        flipH = flipV = 0;
        zoom = 1f;
        dirty = true;
    }

    public void resetPosition() {
        translateX = translateY = 0;
        dirty = true;
    }

    public void load() {
        loaded = true;
    }

    /**
     * The fields are set before either hook runs, so onViewportChanged and updateLayout read the
     * new view size through the getters.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        dirty = true;
        onViewportChanged(width, height);
        updateLayout();
    }

    /** Hook: the view size changed. */
    public void onViewportChanged(float width, float height) {
    }

    /** Hook: lay the overlay out in its view. */
    public void updateLayout() {
    }

    /**
     * The cast truncates toward zero, so 719.9f stores 719; unlike setViewSize, these run no
     * hooks.
     */
    public void setViewWidth(float width) { viewWidth = (int) width; dirty = true; }
    public void setViewHeight(float height) { viewHeight = (int) height; dirty = true; }

    public void setPosition(float x, float y) {
        translateX = x;
        translateY = y;
        dirty = true;
    }

    /** Back to the untouched transform. */
    public void resetState() {
        reset();
    }

    /** The view size, then the (re)load of what depends on it. */
    public void setSize(int width, int height) {
        setViewSize(width, height);
        resize(width, height);
    }

    /** The drawn size at scale 1. */
    public void setSize(float width, float height) {
        // Overload choice matters: setSize(100, 200) with int arguments takes the view-size path,
        // and only float arguments reach this base-size overload.
        setWidth(width);
        setHeight(height);
    }

    /** Hook run with the view size; layers load their textures here. */
    public void resize(int width, int height) {
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setWidth(float width) { this.width = width; dirty = true; }
    public void setHeight(float height) { this.height = height; dirty = true; }
    public int getViewWidth() { return viewWidth; }
    public int getViewHeight() { return viewHeight; }

    public float getTranslateX() { return translateX; }
    public float getTranslateY() { return translateY; }
    public void setTranslateX(float x) { translateX = x; dirty = true; }
    public void setTranslateY(float y) { translateY = y; dirty = true; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public void setScaleX(float s) { scaleX = s; dirty = true; }
    public void setScaleY(float s) { scaleY = s; dirty = true; }
    public void setScale(float s) { scaleX = scaleY = s; dirty = true; }
    /** Rotation in radians. */
    public float getRotation() { return angle; }
    public void setRotation(float angle) { this.angle = angle; dirty = true; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public float getZoom() { return zoom; }
    public void setZoom(float zoom) { this.zoom = zoom; dirty = true; }
    /** Width and height at scale 1: the set size, else the view. */
    public float getBaseWidth() { return width > 0 ? width : viewWidth; }
    public float getBaseHeight() { return height > 0 ? height : viewHeight; }
    /** Drawn width and height, scale applied. */
    public float getOverlayWidth() { return getBaseWidth() * scaleX; }
    public float getOverlayHeight() { return getBaseHeight() * scaleY; }

    public void flipHorizontal() { flipH = 1f - flipH; }
    public void flipVertical() { flipV = 1f - flipV; }
    public void rotateRight() { setRotation(angle + (float) (Math.PI / 2)); }

    /**
     * Whether a point, relative to the surface centre in view pixels, falls inside the drawn and
     * rotated rectangle.
     */
    public boolean containsPoint(float x, float y) {
        // Moves the point into the overlay's own frame by subtracting the centre and rotating by
        // -angle. Example: angle π/2, a 100×50 overlay at 0,0, point (0,40): c=0, s=-1, lx=40,
        // ly=0; 40≤50 and 0≤25, so the point is inside.
        double dx = x - translateX, dy = y - translateY;
        double c = Math.cos(-angle), s = Math.sin(-angle);
        double lx = dx * c - dy * s, ly = dx * s + dy * c;
        // abs on the sizes keeps a negative scale hit-testable, and points exactly on an edge
        // count as inside.
        return Math.abs(lx) <= Math.abs(getOverlayWidth()) / 2 && Math.abs(ly) <= Math.abs(getOverlayHeight()) / 2;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean hasSource() { return path != null; }
    /** An overlay has no thumbnail file; those that list as options draw their own. */
    public String getThumbnailPath() { return null; }
    public int getCategory() { return category; }
    public int getTextureUnit() { return textureUnit; }

    /** Marks the layer for a reload of its image on the next size pass. */
    public void setLoaded(boolean loaded) { this.loaded = loaded; }
    public boolean isLoaded() { return loaded; }
    public void setEditMode(boolean editMode) { this.editMode = editMode; }
    public boolean isEditMode() { return editMode; }
    /** A layer in edit mode keeps its state when the layout changes. */
    public boolean isLocked() { return editMode; }

    public boolean isMovable() { return movable; }
    public boolean isRotatable() { return rotatable; }
    public boolean isScalable() { return scalable; }
    public boolean isRemovable() { return removable; }
}
