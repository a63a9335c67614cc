/*
 * Static bitmap helpers: recycle frees the pixels behind a BitmapDrawable, and createThumbnail
 * makes a square copy.
 */
package com.velsavex.corephoto.support;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

/**
 * Frees the bitmaps behind drawables and makes small square thumbnails.
 */
public class BitmapRecycler {

    public static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Drawables that are not BitmapDrawables, or that hold no bitmap or an already
            // recycled one, are left untouched.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static Bitmap createThumbnail(Bitmap source, int size) {
        // extractThumbnail scales and centre-crops the source to a size x size square.
        return ThumbnailUtils.extractThumbnail(source, size, size);
    }
}
