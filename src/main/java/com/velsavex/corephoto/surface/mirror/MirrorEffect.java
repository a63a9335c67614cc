/*
 * Base class for mirror layouts. It keeps the grid size, a variant reported as the layer count, a
 * shape name used for the thumbnail path and a level used for the preview label. Subclasses that
 * assign shaderCode with a {MIRROR_PLACER} token then call getShaderSource here, which swaps in
 * the sampling line, so shaderCode must be assigned first; the container subclasses return their
 * own body instead. The two flag setters write the values that subclass shaders read while
 * building their source.
 */
package com.velsavex.corephoto.surface.mirror;

import android.graphics.Bitmap;

public abstract class MirrorEffect implements MirrorSettings {

    private String extension;

    private int columns;
    private int rows;

    private int variant;

    protected boolean effectEnabled;
    protected boolean reversed;
    protected int level;
    protected String shape;
    protected String shaderCode;

    public MirrorEffect(int columns, int rows) {
        this(columns, rows, 1);
    }

    public MirrorEffect(int columns, int rows, int variant) {
        this.columns= columns;
        this.rows= rows;
        extension= ".png";
        this.variant= variant;
    }

    @Override
    public String getPreviewPath() {
        // Level defaults to 0, which gives "M-0"; level 3 gives "M-3".
        return "M-" + level;
    }

    @Override
    public String getThumbnailPath() {
        return "thumbs/mirrors/" + shape + extension;
    }

    /**
     *
     * @param reversed tells if the s and t texture coordinates are swapped when sampling
     */
    @Override
    public void setEffectEnabled(boolean reversed) {
        // This setter writes reversed, which the shaders read as the s and t swap; the effect flag
        // comes from setEffectAtStart.
        this.reversed= reversed;
    }

    /**
     * @param effectOnPrimary tells if the effect is applied to a portion of the mirrored image
     */
    @Override
    public void setEffectAtStart(boolean effectOnPrimary) {
        this.effectEnabled= effectOnPrimary;
    }

    @Override
    public void setContainerMode(int levelMirror) {
        this.level= levelMirror;
    }


    @Override
    public String getSecondaryPath() {
        return null;
    }

    @Override
    public String getShaderSource() {
        // fills the placeholder with the sampling line, s and t swapped when reversed
        if (shaderCode != null) {
            return shaderCode.replace("{MIRROR_PLACER}", reversed ? "texel = texture2D(inputImageTexture, vec2(getCoordX(t), getCoordY(s))).rgb;\n"
                    : "texel = texture2D(inputImageTexture,vec2(getCoordX(s), getCoordY(t))).rgb;\n");
        }

        // Without an assigned shaderCode the result is an empty string, not null.
        return "";
    }

    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getColumns() {
        return columns;
    }

    @Override
    public int getRows() {
        return rows;
    }

    @Override
    public int getLayers() {
        return variant;
    }
}
