/*
 * Produces thumbnails for an ImageWorker. processBitmap unpacks an argument array whose first
 * element selects one of three sources: a MediaStore image thumbnail rotated by a given angle, a
 * MediaStore video thumbnail, or a bitmap taken from an ImageSource. The decode options given at
 * construction are shared by every call.
 */
package com.velsavex.corephoto.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import com.velsavex.corephoto.surface.media.ImageSource;

public class MediaThumbnailTask extends ImageWorker {

    private Context context;
    private BitmapFactory.Options decodeOptions;

    public MediaThumbnailTask(Context context, int maxImageCache, BitmapFactory.Options decodeOptions) {
        super(context, maxImageCache);
        this.decodeOptions = decodeOptions;
        this.context = context;
    }

    private Bitmap getVideoThumbnail(Context context, long id) {
        Bitmap bitmap = null;
        try {
            // Any exception from the content resolver yields null.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, decodeOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap getImageThumbnail(Context context, long id, int orientation) {
        Bitmap bitmap = null;
        try {
            // This changes the shared options object, so the sample size of 2 also applies to
            // later video thumbnails decoded with it.
            decodeOptions.inSampleSize = 2;
            Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, decodeOptions);

            if (thumbnail == null) {
                return bitmap;
            }
            // Fall back to the unrotated thumbnail if rotating fails.
            bitmap = thumbnail;
            bitmap = rotateBitmap(thumbnail, orientation);
            // Recycles the source only when a rotated copy was made, since rotateBitmap returns
            // the same object for 0 degrees.
            if (thumbnail != bitmap) {
                thumbnail.recycle();
            }
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap rotateBitmap(Bitmap b, int orientation) {
        if (orientation == 0) {
            return b;
        }

        Matrix matrix = new Matrix();
        if (orientation == 90) {
            matrix.postRotate(90);
        } else if (orientation == 180) {
            matrix.postRotate(180);
        } else if (orientation == 270) {
            matrix.postRotate(270);
        }

        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        Bitmap bitmap = null;
        // Expects an Object[] in one of two shapes: [0 or 1, Long MediaStore id, and for type 0 an
        // Integer in degrees], or [2, ImageSource]. Any other type returns null.
        Object[] params = (Object[]) data;
        int loadType = (Integer) params[0];

        // 0: image thumbnail, 1: video thumbnail, 2: bitmap from an image source
        switch (loadType) {
            case 0:
                bitmap = getImageThumbnail(context, (Long) params[1], (Integer) params[2]);
                break;
            case 1:
                bitmap = getVideoThumbnail(context, (Long) params[1]);
                break;
            case 2:
                bitmap = ((ImageSource) params[1]).getBitmap();
                break;
        }

        return bitmap;
    }

}
