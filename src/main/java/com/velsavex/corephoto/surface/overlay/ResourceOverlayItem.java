/*
 * Wraps an overlay bitmap that is decoded at construction, either from an Android resource id or
 * from a path passed to AppUtils. Each resource constructor sets only one of index and name, so
 * the other stays 0 or null. The path constructor sets neither and keeps only the bitmap.
 */
package com.velsavex.corephoto.surface.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velsavex.corephoto.support.AppUtils;

import java.io.File;

public class ResourceOverlayItem implements OverlayItem {

    private Bitmap bitmap;
    private File file;
    private int index;
    private String name;


    public ResourceOverlayItem(int resourceId, int index, Resources resources) {
        this.index= index;
        bitmap= BitmapFactory.decodeResource(resources, resourceId);
    }

    public ResourceOverlayItem(int resourceId, String name, Resources resources) {
        this.name= name;
        bitmap= BitmapFactory.decodeResource(resources, resourceId);
    }

    public ResourceOverlayItem(String file) {
        bitmap= AppUtils.getInstance().loadBitmap(file);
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
        return null;
    }

    @Override
    public String[] getPaths() {
        // Returns an empty array rather than null, unlike the path getters above.
        return new String[0];
    }

    @Override
    public Bitmap getBitmap() {
        // Decodes from file only when no bitmap is held and a file is set. The result is kept, so
        // a successful decode happens once.
        if (bitmap == null && file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        return bitmap;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return name;
    }
}
