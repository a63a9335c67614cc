/*
 * Scales an image layer to cover a view region, limits panning to where the image still covers it,
 * and animates a 1.5x zoom toggle. fitTo must run first: it sets the anchor at the region center,
 * the cover scale kept as baseScale and the half-overflow offsets, and it resets the zoom state.
 * toggleZoom drives animateTo from those values, and applyTransform clamps user transforms against
 * the same anchor and baseScale before the base layer applies them.
 */
package com.velsavex.corephoto.surface.overlay2;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.filter.Previewable;

public class AnimatedFitOverlay extends BaseLayer implements Previewable {

    private float viewWidth;
    private float viewHeight;
    private boolean initialized;

    private float anchorX;
    private float anchorY;

    private float offsetX;
    private float offsetY;

    private ValueAnimator animator;

    private float baseScale;

    private int zoomState = 0;

    public AnimatedFitOverlay(String path, int scaleType) {
        super(path, scaleType);
    }

    /**
     * Interpolates scale and center linearly over 300 ms, setting the inherited fields and
     * requesting a redraw on each frame; a running animation is cancelled first. At fraction 0.5
     * going from scale 1.0 to 1.5, the scale is 1.25.
     */
    private void animateTo(final GLSurfaceView view, float oScale, final float eScale, float oX, float oY, final float eX, final float eY) {
        if(animator!=null && animator.isRunning()){
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float timeFraction = (Float) animation.getAnimatedValue();
                float eS = oScale + (eScale - oScale) * timeFraction;
                float eCenterX = oX + (eX - oX)* timeFraction;
                float eCenterY = oY + (eY - oY) * timeFraction;
                scaleX = eS;
                scaleY = eS;
                centerX=eCenterX;
                centerY = eCenterY;

                view.requestRender();
            }
        });
        animator.start();
    }

    /**
     * Uses the larger of the width and height ratios so the image covers the region. A 2000x2000
     * image in a 1000x500 region gets max(0.5, 0.25) = 0.5, which makes it 1000x1000 and leaves
     * offsetX at 0 and offsetY at 250 as the pan allowance each way.
     */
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
            initialized = true;
        }else{
            // keep the current offset from the anchor, expressed in image units
            float offsetRatioX = (centerX -anchorX)/scaleX;
            float offsetRatioY = (centerY -anchorY)/scaleY;

            // A refit moves the anchor to the new region center and restores the pan offset at the
            // new scale, so a center 100 px right of the anchor at scale 0.5 becomes 200 px right
            // of it at scale 1.0.
            anchorX = rectX + screenWidth/2;
            anchorY = rectY + viewHeight/2;

            float widthScale = screenWidth / imageWidth;
            float heightScale = viewHeight / imageHeight;
            scaleX =  widthScale>heightScale?widthScale:heightScale;
            scaleY = scaleX;

            centerX = anchorX + offsetRatioX*scaleX;
            centerY = anchorY + offsetRatioY*scaleY;
        }

        offsetX = ((imageWidth * scaleX) - screenWidth) / 2;
        offsetY = ((imageHeight * scaleY) - viewHeight) / 2;

        baseScale = scaleX;
        zoomState = 0;
        dirty = false;
        updateMatrix();
    }

    /**
     * The state flips as soon as the animation starts, so a second call during the animation
     * reverses from the current scale and center. Zooming out also returns the center to the
     * anchor.
     */
    public void toggleZoom(GLSurfaceView view) {

        switch(zoomState){
            case 0:
                animateTo(view, scaleX,baseScale*1.5f,centerX,centerY,centerX,centerY);
                zoomState = 1;
                break;
            case 1:
                animateTo(view, scaleX,baseScale,centerX,centerY,anchorX,anchorY);
                zoomState = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Any scale at or below baseScale becomes baseScale, and the center is then held within the
     * overflow around the anchor. At the fitted scale from the fitTo example, offsetX is 0, which
     * pins x to anchorX.
     */
    @Override
    protected boolean applyTransform(float newX, float newY, float newScaleX, float newScaleY, float ratioX, int mode) {
        // never zoom out below the fitted scale
        if(newScaleX<=baseScale){
            newScaleX=baseScale;
            newScaleY=baseScale;
        }

        offsetX = ((getImageWidth() * newScaleX) - viewWidth) / (float)2;
        offsetY = ((getImageHeight() * newScaleY) - viewHeight) / (float)2;

        // keep the image covering the view around the anchor
        if (newX < (anchorX- offsetX)) {
            newX = anchorX - offsetX;
        } else if (newX > (anchorX + offsetX)) {
            newX =  anchorX + offsetX;
        }

        if (newY < (anchorY - offsetY)) {
            newY = anchorY - offsetY;
        } else if (newY > (anchorY + offsetY)) {
            newY = anchorY + offsetY;
        }
        return super.applyTransform(newX, newY, newScaleX,newScaleY,ratioX,mode);
    }

}
