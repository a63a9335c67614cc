/*
 * Fits an image to cover a layout cell and keeps the cell covered while the user pans and zooms.
 * updateLayout converts the cell rectangle into view units with the origin at the view centre. It
 * then picks the smallest uniform scale that covers the cell and works out how far the image may
 * slide. applyTransform clamps each new scale and translation to those limits before passing them
 * to the base class.
 */
package com.velsavex.corephoto.surface.effect.frame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import com.velsavex.corephoto.logging.Logger;

public class ClampedOverlay extends AnimatedFrameEffect {

    /**
     * Cell size in view units, set by updateLayout and used for the overflow limits.
     */
    private float layoutWidth;
    private float layoutHeight;
    /**
     * Half of the amount by which the scaled image exceeds the cell on each axis; the translation
     * may move this far from the cell centre.
     */
    private float overflowX;
    private float overflowY;
    private float lastX;
    private float lastY;
    /**
     * False until the first updateLayout places the image at the cell centre; later calls keep the
     * user's offset.
     */
    private boolean positionCalculated;
    private int borderColor = Color.GRAY;
    private int mode;

    public ClampedOverlay(Context context, int folder, String name, int code) {
        super(context, folder, name, code, 1);
        removable = false;
    }

    public int getMode() {
        return mode;
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    public void onViewportChanged(float originalX, float originalY) {
        // Remembers the translation before the base class changes it, so updateLayout can keep
        // the user's offset.
        lastX = translateX;
        lastY = translateY;
        super.onViewportChanged(originalX, originalY);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Expects r in screen pixels and scale as pixels per view unit. The coordinates are shifted so
     * that the view centre is the origin.
     */
    public void updateLayout(RectF r, float scale) {
        Logger.log("OpenGLOverlay", "updateLayout() isPosCalculated:" + positionCalculated);
        layoutWidth = r.width() / scale;
        layoutHeight = r.height() / scale;
        float layoutX = (r.left / scale) - (getViewWidth() / 2);
        float layoutY = (r.top / scale) - (getViewHeight() / 2);

        float w = getImageWidth();
        float h = getImageHeight();
        if (!positionCalculated) {
            translateX = layoutX + (layoutWidth / 2);
            translateY = layoutY + (layoutHeight / 2);
            centerX = translateX;
            centerY = translateY;


            float scaleX = layoutWidth / w;
            float scaleY = layoutHeight / h;
            // Takes the larger ratio so both sides cover the cell. An 800x400 image in a 400x300
            // cell gets max(0.5, 0.75) = 0.75 and is drawn 600x300.
            this.scaleX = scaleX > scaleY ? scaleX : scaleY;
            this.scaleY = this.scaleX;
            positionCalculated = true;

        } else {
            // keep the previous offset from the cell centre, relative to the scale
            float mpx = (lastX - centerX) / this.scaleX;
            // An offset of 50 at scale 0.5 is 100 image units, which becomes an offset of 75 at a
            // new scale of 0.75.
            float mpy = (lastY - centerY) / this.scaleY;

            centerX = layoutX + layoutWidth / 2;
            centerY = layoutY + layoutHeight / 2;
            float scaleX = layoutWidth / w;
            float scaleY = layoutHeight / h;
            this.scaleX = scaleX > scaleY ? scaleX : scaleY;
            this.scaleY = this.scaleX;

            translateX = centerX + mpx * this.scaleX;
            translateY = centerY + mpy * this.scaleY;
        }

        // In the 600x300 example this gives overflowX 100 and overflowY 0, so the image can slide
        // 100 units sideways but not vertically.
        overflowX = (w * this.scaleX - layoutWidth) / 2;
        overflowY = (h * this.scaleY - layoutHeight) / 2;
        minScale = this.scaleX;
        // The double-tap zoom returns to this cover scale at the cell centre.
        baseScale = this.scaleX;
        fitScaleX = centerX;
        fitScaleY = centerY;
        touchMode = 0;
        updateMatrix();
    }


    @Override
    protected boolean applyTransform(float x, float y, float scaleX, float scaleY, float angle, int indexCursorIndex) {

        // never scale below the size that covers the cell
        if (scaleX <= minScale) {
            scaleX = minScale;
            scaleY = scaleX;
        }

        float w = getImageWidth();
        float h = getImageHeight();
        overflowX = (w * scaleX - layoutWidth) / 2;
        overflowY = (h * scaleY - layoutHeight) / 2;
        // Clamps the centre to the overflow range so no image edge enters the cell. The overflow
        // is first recomputed from the clamped scale, so zooming in widens the range.
        if (x < centerX - overflowX) {
            x = centerX - overflowX;
        } else if (x > centerX + overflowX) {
            x = centerX + overflowX;
        }

        if (y < centerY - overflowY) {
            y = centerY - overflowY;
        } else if (y > centerY + overflowY) {
            y = centerY + overflowY;
        }

        return super.applyTransform(x,y,scaleX,scaleY,angle,indexCursorIndex);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setPositionCalculated(boolean positionCalculated) {
        this.positionCalculated = positionCalculated;
    }
}
