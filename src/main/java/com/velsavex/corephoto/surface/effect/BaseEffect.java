/*
 * Shared base for effects: holds index, selection, custom-main and alpha flags, reports kind 2 and
 * one pass, and ignores setParams.
 */
package com.velsavex.corephoto.surface.effect;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

public abstract class BaseEffect implements Effect2 {
    private Bitmap thumbnail;
    protected boolean selected;
    protected int index;
    private boolean customMain;
    private boolean alphaEnabled;


    public BaseEffect() {
        this(false);
        customMain = false;
    }

    protected BaseEffect(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public String getPreviewPath() {
        return null;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setParams(int pass, float param1, float param2) {

    }

    @Override
    public void setCustomMain(boolean customMain) {
        this.customMain = customMain;
    }

    @Override
    public int getPassCount(int programCount) {
        return 1;
    }

    @Override
    public String getThumbnailPath() {
        return null;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getShaderSource() {
        // Unless customMain is set, the shader body gets a line that calls the subclass's effect()
        // on texel; with customMain set, this snippet adds nothing, so effect() is not invoked
        // from here.
        return customMain ? "" : "texel=effect(texel);\n";
    }

    @Override
    public Bitmap getBitmap() {
        // The thumbnail is loaded on the first call from a path built from index and then cached;
        // later calls return that bitmap even if setIndex has changed index since.
        if (thumbnail == null) {
            thumbnail = AppUtils.getInstance().loadBitmap("thumbs/effects/" + index + ".jpg");
        }
        return thumbnail;
    }

    @Override
    public boolean isAlphaEnabled() {
        return alphaEnabled;
    }
}
