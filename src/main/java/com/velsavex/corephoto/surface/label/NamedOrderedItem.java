/*
 * Carries two names and an order number. getPreviewPath returns the first name and
 * getThumbnailPath the second, while every other ImageSource method returns null or 0.
 */
package com.velsavex.corephoto.surface.label;

import android.graphics.Bitmap;

public class NamedOrderedItem implements OrderedItem{

    private String primaryName;
    private String secondaryName;
    private int order;

    public NamedOrderedItem(String primaryName, String secondaryName, int order) {
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
        this.order = order;
    }

    @Override
    public String getPreviewPath() {
        return primaryName;
    }

    @Override
    public String getThumbnailPath() {
        return secondaryName;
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
    public int getOrder() {
        // Returned as given, so duplicate or negative orders pass through unchanged.
        return order;
    }
}
