/*
 * Keeps a photo covering a view for cropping. updateLayout sizes the photo to fill the view at
 * base scale 1. applyTransform keeps the scale at or above that and clamps translation so the
 * image edges cannot move inside the view. The offsets are half of how far the scaled image
 * overhangs the view, and they are recomputed on view size, transform and position changes.
 */
package com.velsavex.corephoto.surface.effect.frame;

import android.content.Context;
import android.graphics.Color;

public class CropFrameEffect extends AnimatedFrameEffect {
    private int frameMode;
    private int backgroundColor;
    private float offsetX, offsetY;

    public CropFrameEffect(Context context, int drawable, String overlayPath, int amountXCams) {
        super(context, drawable, overlayPath, amountXCams, 1);
        backgroundColor = Color.GRAY;
        rotatable = false;
        baseScale = 1f;
    }

    public int getFrameMode() {
        return frameMode;
    }

    public void setFrameMode(int frameMode) {
        this.frameMode = frameMode;
    }

    public void setViewSize(int width, int height) {
        setViewWidth(width);
        setViewHeight(height);
        // The offsets need the new layout's image size, so updateLayout runs first, and
        // updateMatrix comes after both.
        updateLayout();
        offsetX = (getImageWidth() * scaleX - getViewWidth()) / 2;
        offsetY = (getImageHeight() * scaleX - getViewHeight()) / 2;
        updateMatrix();
    }

    @Override
    public void updateLayout() {
        // Cover fit: the image fills the full view width unless that would leave it shorter than
        // the view, in which case it fills the height. A 1000 by 2000 view with a square image
        // gets 2000 by 2000, with ratioX 2 and ratioY 1.
        float wBitmap = getImageWidth();
        float hBitmap = getImageHeight();
        float width = getViewWidth();
        float height = getViewHeight();
        float w = width;
        float h = w * hBitmap / wBitmap;

        if(height>=width){
            if(height/width>=hBitmap/wBitmap){
                h=height;
                w=h*wBitmap/hBitmap;
            }
        }else{
            if(!(width/height>=wBitmap/hBitmap)){
                h=height;
                w=h*wBitmap/hBitmap;
            }
        }

        ratioX = w / width;
        ratioY = h / height;
        setWidth(w);
        setHeight(h);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    protected boolean applyTransform(float translateX, float translateY, float targetScale, float minimumScale, float maximumScale, int frameMode) {
        // never zoom out below the base scale
        if (targetScale <= baseScale) {
            targetScale = baseScale;
            minimumScale = targetScale;
        }
        // Example: a 1000-wide image at scale 1.2 in a 1000-wide view gives offsetX
        // (1200-1000)/2=100, so a requested translation of 150 is clamped to 100.
        offsetX = (getImageWidth() * targetScale - getViewWidth()) / 2;
        offsetY = (getImageHeight() * targetScale - getViewHeight()) / 2;
        float transX, transY;
        if (translateX < -offsetX) {
            transX = -offsetX;
        } else if (translateX > offsetX) {
            transX = offsetX;
        } else {
            transX = translateX;
        }
        if (translateY < -offsetY) {
            transY = -offsetY;
        } else if (translateY > offsetY) {
            transY = offsetY;
        } else {
            transY = translateY;
        }

        return super.applyTransform(transX, transY, targetScale, minimumScale, maximumScale, frameMode);
    }

    @Override
    public void setPosition(float transX, float transY) {
        super.setPosition(transX, transY);
        // Offsets follow the current scaleX after every position change, so later clamping uses
        // the current overhang.
        offsetX = (getImageWidth() * scaleX - getViewWidth()) / 2;
        offsetY = (getImageHeight() * scaleX - getViewHeight()) / 2;
    }

    @Override
    public void resetState() {
        super.resetState();
        // Also returns the zoom toggle to its fitted state, so the next advanceAnimation zooms in.
        animState = 0;
    }
}
