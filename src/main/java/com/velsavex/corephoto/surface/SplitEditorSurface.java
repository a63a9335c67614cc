/*
 * Shows one SplitEffect and moves it with gestures. Every hit resolves to an internal pass-through
 * sentinel and records the effect's current position. A one-finger drag then shifts the normalized
 * position by the drag as a fraction of the surface size, clamped to 0..1. A two-finger drag
 * changes the split by the change in pointer distance, clamped to -0.5..2. Raw down and up events
 * press and release the effect before the base class sees them. Setting inputs resets the effect
 * and runs a 500 ms split animation of 1, 0.5, 1. addOverlays must run first, because most methods
 * use splitEffect without a null check.
 */
package com.velsavex.corephoto.surface;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.velsavex.corephoto.surface.filter.PassThroughFilter;
import com.velsavex.corephoto.surface.filter.SplitEffect;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.DragInfo;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.TouchEvent;

public class SplitEditorSurface extends OverlayEditorGLSurfaceView {

  private SplitEffect splitEffect;
  private float startX;
  private float startY;
  /**
   * Holds the pinch's starting distance. The value -1 means it has not been captured since the
   * last hit.
   */
  private float dragStartY;
  private float startSplit;
  /**
   * Sentinel returned by resolveHit. It marks touches that move the split effect instead of
   * selecting an overlay.
   */
  private Overlay idleState = new PassThroughFilter();

  public SplitEditorSurface(Context context, SurfaceListener listener, StringBuilder logBuilder) {
    super(context, listener, logBuilder);
  }

  private void setSplitPosition(float value) {
    // Clamps to -0.5..2, so for example 2.3 becomes 2.
    if (value < -0.5f) value = -0.5f;
    else if (value > 2) value = 2f;
    splitEffect.setSplit(value);
  }

  private void setNormalizedPosition(float changeX, float changeY) {
    if (changeX < 0) changeX = 0f;
    else if (changeX > 1) changeX = 1f;
    if (changeY < 0) changeY = 0f;
    else if (changeY > 1) changeY = 1f;

    splitEffect.setNormalizedX(changeX);
    splitEffect.setNormalizedY(changeY);

  }

  @Override
  protected Overlay resolveHit(Overlay currentOverlay, TouchEvent event) {
    dragStartY = -1f;
    startX = splitEffect.getX();
    startY = splitEffect.getY();
    return idleState;
  }

  @Override
  public void addOverlays(String... overlay) {

    if (overlay != null && overlay.length > 0) {
      // Only the first name is used. Each call replaces splitEffect and currentOverlay but appends
      // to overlays.
      String overlayName = overlay[0];
      splitEffect = new SplitEffect(overlayName);
      currentOverlay = splitEffect;
      overlays.add(splitEffect);
    }
  }



  @Override
  public boolean applyTouchTransform(Overlay currentOverlay, DragInfo dragInfo, TouchEvent event) {
    // For two fingers, the first event captures the span and the current split. Later events add the
    // span change as a fraction of the surface width, so a full-width spread moves the split by 1.
    if (currentOverlay == idleState) {
      if (event.getPointerCount() == 2) {
        if (dragStartY == -1f) {
          dragStartY = dragInfo.getDistance();
          startSplit = splitEffect.getCurrentSplit();
        }
        // Example: with a start distance of 200, a current distance of 450 and a width of 1000,
        // the split grows by 0.25.
        setSplitPosition(startSplit + (dragInfo.getDistance() - dragStartY) / surfaceWidth);
      } else {
        // Example: with startX 0.4, width 1000 and dx 300 the result is 0.7; dx 800 gives 1.2,
        // which is clamped to 1.
        setNormalizedPosition(startX + dragInfo.getDx() / surfaceWidth, startY + dragInfo.getDy() / surfaceHeight);
      }
      requestRender();
    }
    // The return is true whether or not the sentinel is current.
    return true;
  }

  @Override
  protected void drawFrame() {
    GLES20.glClearColor(1f, 1f, 1f, 1f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
    splitEffect.draw();
  }


  /** After the slider is released the blur is drawn again at its value. */
  @Override
  public void drawDrawingLayer() {
    settleSplit();
  }

  public void settleSplit() {
    queueEvent(new Runnable() {
      @Override
      public void run() {
        splitEffect.settle();
        requestRender();
      }
    });
  }


  @Override
  public float getSplitV() {
    return splitEffect.getSplitPosition();
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    if (splitEffect != null) {
      // Masking with 0xFF leaves only the action code, so a second finger's pointer-down or
      // pointer-up never matches these cases.
      switch (event.getAction() & 0xFF) {
        case MotionEvent.ACTION_DOWN:
          splitEffect.press();
          requestRender();
          break;
        case MotionEvent.ACTION_UP:
          splitEffect.release();
          requestRender();
          break;
      }
    }

    // The base class still gets every event, so hit resolution and drags continue to run.
    return super.onTouchEvent(event);
  }

  @Override
  public void setOperation(final ImageSource ... operations) {
    if(splitEffect != null) {
      queueEvent(new Runnable() {
        @Override
        public void run() {
          splitEffect.reset();
          // The effect is reset before the new inputs are set.
          splitEffect.setInputs(operations);
          requestRender();
        }
      });

      // Dips the split value from 1 to 0.5 and back over 500 ms, rendering on each update. These
      // calls are not queued, unlike the input swap above.
      ValueAnimator colorAnimation = ValueAnimator.ofFloat(1f, 0.5f, 1f);
      colorAnimation.setDuration(500);
      colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
          Float splitValue = (Float) animator.getAnimatedValue();
          splitEffect.setSplitValue(splitValue);

          requestRender();
        }
      });
      colorAnimation.start();
    }
  }

  @Override
  public void setSplitV(float value) {
    this.splitEffect.setSplitPosition(value);
  }


}
