/*
 * Draws a named frame over the image. Its shader snippet blends a frame texture into texel by the
 * frame's alpha, and its bitmap is a thumbnail that is loaded once and then cached. The shader
 * texture comes from textures/frames, while the bitmap comes from thumbs/frames.
 */
package com.velsavex.corephoto.surface.frame;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

public class FrameOverlay implements FrameItem {

    private String frameName;
    private Bitmap cachedBitmap;

    public FrameOverlay(String frameName) {
        this.frameName = frameName;
    }

    @Override
    public String getPreviewPath() {
        return null;
    }

    @Override
    public String getThumbnailPath() {
        return null;
    }

    @Override
    public String getSecondaryPath() {
        return null;
    }

    @Override
    public String getShaderSource() {
        // Alpha 0 keeps texel and alpha 1 shows only the frame; at 0.25 the result is three parts
        // texel to one part frame.
        return " vec3 frame= texture2D(inputImageTexture1, textureCoordinate).rgb;\n" +
                " float frameAlpha= texture2D(inputImageTexture1, textureCoordinate).a;\n" +
                " texel= mix(texel, frame, frameAlpha);\r\n";
    }

    @Override
    public String[] getPaths() {
        return new String[]{"textures/frames/" + frameName + ".png"};
    }

    @Override
    public Bitmap getBitmap() {
        // A null load result is not kept, so the next call tries to load again.
        if (cachedBitmap == null) {
            cachedBitmap = AppUtils.getInstance().loadBitmap("thumbs/frames/" + frameName + ".png");
        }
        return cachedBitmap;
    }

    @Override
    public int getKind() {
        return 1;
    }
}
