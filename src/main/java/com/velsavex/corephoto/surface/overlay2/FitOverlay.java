/*
 * Fits an overlay to a view region with a cover scale, the larger of the width and height ratios,
 * so the image fills the region and the overflow is centered. The first call centers the overlay
 * on the region and records that center as the anchor. Later calls move the anchor to the new
 * region center and keep the current pan offset, converted through image units to the new scale.
 * Each call stores the scale in fitScale, computes half the overflow per axis in offsetX and
 * offsetY, and rebuilds the matrix.
 */
package com.velsavex.corephoto.surface.overlay2;

import android.graphics.RectF;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.filter.overlay.BaseOverlay;

public class FitOverlay extends BaseOverlay{

    private float viewWidth;
    private float viewHeight;
    private float fitScale;
    private float anchorX;
    private float anchorY;
    private boolean initialized;

    private float offsetX;
    private float offsetY;

    public FitOverlay() {
        fitToView = true;
        blendEnabled = false;
        flipVertical = true;
    }

    public void fitTo(RectF regionRect) {
        viewWidth = regionRect.width();
        viewHeight = regionRect.height();

        float rectX = regionRect.left-getViewWidth()/2;
        float rectY = regionRect.top-getViewHeight()/2;

        float screenWidth = viewWidth;
        float imageWidth = getImageWidth();
        float imageHeight = getImageHeight();

        if(!initialized){
            centerX = rectX + screenWidth/2;
            centerY = rectY + viewHeight/2;
            anchorX = centerX;
            anchorY = centerY;

            float widthScale = screenWidth / imageWidth;
            float heightScale = viewHeight / imageHeight;
            scaleX =  widthScale>heightScale?widthScale:heightScale;
            scaleY = scaleX;
            Logger.log("OpenGLOverlay","vpWidth:"+screenWidth+" imageWidth:"+imageWidth+" widthScale:"+widthScale);
            fitScale = scaleX;
            initialized = true;
        }else{
            // keep the current offset from the anchor, expressed in image units
            float offsetRatioX = (centerX -anchorX)/scaleX;
            float offsetRatioY = (centerY -anchorY)/scaleY;

            anchorX = rectX + screenWidth/2;
            anchorY = rectY + viewHeight/2;

            float widthScale = screenWidth / imageWidth;
            float heightScale = viewHeight / imageHeight;
            scaleX =  widthScale>heightScale?widthScale:heightScale;
            scaleY = scaleX;

            fitScale = scaleX;

            centerX = anchorX + offsetRatioX*scaleX;
            centerY = anchorY + offsetRatioY*scaleY;
        }
        Logger.log("OpenGLOverlay", "scaleX:" + scaleX + " widthRatio:" +ratioX + " scaleY:" + scaleY + " heightRatio:" +ratioY);

        // Half the scaled overflow per axis: a 2000x2000 image at scale 0.5 in a 1000x500 region
        // gives 0 and 250.
        offsetX = ((imageWidth * scaleX) - screenWidth) / 2;
        offsetY = ((imageHeight * scaleY) - viewHeight) / 2;
        dirty = false;
        updateMatrix();
    }

}
