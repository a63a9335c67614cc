/*
 * Picture-in-picture item whose asset paths are built from its index. The other getters return
 * null or fixed values.
 */
package com.velsavex.corephoto.surface.pip;

import android.graphics.Bitmap;

public class PipItemImpl implements PipItem{
    private int pipIndex;
    public PipItemImpl(int pipIndex){
        this.pipIndex= pipIndex;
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
    public int getLevel() {
        return 2;
    }

    @Override
    public String[] getPaths() {
        // Index 3 gives textures/pip/t3.png and textures/pip/f3.png, and the thumbnail
        // thumbs/pip/t3.png.
        return new String[]{"textures/pip/t"+pipIndex + ".png", "textures/pip/f"+pipIndex + ".png"};
    }

    @Override
    public String getPreviewPath() {
        return null;
    }

    @Override
    public String getThumbnailPath() {
        return "thumbs/pip/t"+pipIndex + ".png";
    }

    @Override
    public void setBitmapSize(int size) {

    }

    @Override
    public String getSecondaryPath() {
        return null;
    }
}
