/*
 * Holds a name and a scale. Only getScale and the thumbnail path carry data; the other getters
 * return null or 0.
 */
package com.velsavex.corephoto.surface.resolution;

import android.graphics.Bitmap;

public class ResolutionItemImpl implements ResolutionItem{
    private float scale;
    private String resolutionName;
    public ResolutionItemImpl(String name, float scale){
        this.scale= scale;
        resolutionName= name;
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
    public String getShaderSource() {
        return null;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getThumbnailPath() {
        // The name is appended unchanged, and no file extension is added.
        return "thumbs/resolutions/" + resolutionName;
    }

    @Override
    public String getPreviewPath() {
        return null;
    }

    @Override
    public String getSecondaryPath() {
        return null;
    }
}
