/*
 * Describes a blurred background, either a built-in numbered level or a custom image, where custom
 * means built with a path, even a null one.
 */
package com.velsavex.corephoto.surface.media.texture.blur;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

public class BlurBackgroundSource implements BlurSource {
    private int level;
    private String path;
    private String fallbackPath;
    private boolean customized;

    public BlurBackgroundSource(int level) {
        this.level = level;
        customized = false;
    }

    public BlurBackgroundSource(String fallbackPath) {
        this(null, fallbackPath);
    }

    /**
     * The path may be null. In that case getBitmap returns null and the thumbnail falls back to
     * the generic blur image.
     */
    public BlurBackgroundSource(String path, String fallbackPath) {
        this.path = path;
        this.fallbackPath = fallbackPath;
        customized = true;
    }

    public String getPreviewPath() {
        return null;
    }

    public void setFallbackPath(String path) {
        this.fallbackPath = path;
    }

    public String getThumbnailPath() {
        // A custom source with a path returns no thumbnail path.
        if (customized) {
            if (path != null) {
                return null;
            } else {
                return "thumbs/blurbg/blur.png";
            }
        } else {
            return "thumbs/blurbg/" + level + ".jpg";
        }
    }

    public String getSecondaryPath() {
        return null;
    }

    public String getShaderSource() {
        return null;
    }

    public int getKind() {
        return 0;
    }

    public boolean isCustomized() {
        return customized;
    }

    public String[] getPaths() {
        if (customized) {
            // The array holds fallbackPath, even when it is null, for custom sources.
            return new String[]{fallbackPath};
        } else {
            return new String[]{"textures/blurbg/" + level + ".jpg"};
        }
    }

    public Bitmap getBitmap() {
        // The bitmap is read anew on each call, not cached. Level-based sources return null.
        if (path != null) {
            return AppUtils.readFileBitmap(path, 1);
        } else {
            return null;
        }
    }
}
