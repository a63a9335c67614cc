/*
 * Edits an image on a GL surface by drawing a full-surface background, then the current overlay
 * repeated cascadeCount times in viewports that shrink inward step by step, and finally a
 * full-surface background effect on top. setCascadeCount turns the surface size into a per-step
 * pixel padding, so it gives useful values only once surfaceWidth and surfaceHeight are known. New
 * image inputs are handed to the filters inside runnables passed to queueEvent, with the
 * listener's busy layer shown before and hidden after. initRendering must create both filters
 * before drawFrame runs, since drawFrame draws them without null checks.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.MultiTextureFilter;
import com.velsavex.corephoto.surface.filter.OpenGLOverlayFilter;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;
import com.velsavex.corephoto.logging.Logger;

public class CascadeEditorSurface extends OverlayEditorGLSurfaceView {

  /**
   * Pixel inset added per cascade step, recomputed only by setCascadeCount.
   */
  private int verticalPadding = 0;
  private int horizontalPadding = 0;
  private int cascadeCount = 1;

  private EditableOverlay backgroundEffect;

  public CascadeEditorSurface(Context context, SurfaceListener listener, StringBuilder logBuilder) {
    super(context, listener, logBuilder);
  }


  public void setCascadeCount(int count) {
    this.cascadeCount = count;
    // Each step insets 0.1 of the size up to 4 copies. Above 4 it is 0.4/count, so 8 copies give
    // 0.05 and the innermost copy (i=7) is inset 0.35 per side, which keeps its viewport positive.
    float padding = 0.1f;
    if (cascadeCount > 4) {
      padding = 0.4f / cascadeCount;
    }

    // Casting truncates to whole pixels. If the surface size is still 0, both paddings become 0
    // and every copy covers the full surface.
    verticalPadding = (int) (surfaceHeight * padding);
    horizontalPadding = (int) (surfaceWidth * padding);

    Logger.log("CmGLSV", "updateCascadeCount() cascadeCount：" + count + " surHeight:" + surfaceHeight + " surWidth:" + surfaceWidth + " vPadding:" + verticalPadding + " hPadding:" + horizontalPadding);

  }

  @Override
  public void setBackground(final ImageSource image, int index) {
    if (image != null) {
      listener.showBusyLayer();
      queueEvent(new Runnable() {
        @Override
        public void run() {
          background.setInputs(new ImageSource[]{image});
          requestRender();
          listener.hideBusyLayer();
        }
      });
    } else {
      // With no image, index picks a colour on the background filter. This is set directly rather
      // than queued.
      background.setColor(index);
      requestRender();
    }
  }

  @Override
  public void addOverlays(String... overlay) {
    logBuilder.append(" SquareEditorGLSV.addOverlays()");
    if (overlay != null && overlay.length > 0) {
      for (String assetPath : overlay) {
        // Each asset becomes a fit-to-view layer, but only the first one becomes current and is
        // drawn.
        BaseLayer shrinkingSticker = new BaseLayer(assetPath, 0);
        shrinkingSticker.setFitToView(true);
        overlays.add(shrinkingSticker);
      }
      currentOverlay = (EditableOverlay) overlays.get(0);
    }
  }

  @Override
  protected void drawFrame() {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
    background.draw();

    for (int i = 0; i < cascadeCount; i++) {
      // Step i shifts the origin by i paddings and shrinks each side by the same amount, so every
      // copy stays centered. For example, with width 1000 and padding 100, i=2 gives x=200 and
      // width 600, and i=0 is the full surface.
      GLES20.glViewport(horizontalPadding * i, verticalPadding * i, (int) surfaceWidth - horizontalPadding * i * 2, (int) surfaceHeight - verticalPadding * i * 2);
      currentOverlay.draw();
    }
    // Restores the full viewport; otherwise the effect would be confined to the last, smallest
    // cascade viewport.
    GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
    backgroundEffect.draw();
  }

  @Override
  public void initRendering() {
    background = new OpenGLOverlayFilter();
    background.init();
    backgroundEffect = new MultiTextureFilter();
    backgroundEffect.init();
    // Filters are created before the base setup, which may size or draw them.
    super.initRendering();
  }

  @Override
  protected void updateOverlayLayout() {
    super.updateOverlayLayout();
    background.setSize((int) surfaceWidth, (int) surfaceHeight);
  }

  public int getCascadeCount() {
    return cascadeCount;
  }

  @Override
  public float getSplitV() {
    // The split value lives as the background filter's strength; setSplitV writes it there as well
    // as into splitV.
    return ((OpenGLOverlayFilter) background).getStrength();
  }

  /**
   * operations[0] feeds the overlay and operations[1] feeds the background effect, so at least two
   * are required. If any check fails, nothing is set, and the busy layer is hidden all the same.
   */
  @Override
  public void setOperation(final ImageSource ... operations) {
    listener.showBusyLayer();
    queueEvent(new Runnable() {
      @Override
      public void run() {
        if (currentOverlay != null && backgroundEffect != null && operations != null) {
          currentOverlay.setInputs(new ImageSource[]{operations[0]});
          backgroundEffect.setInputs(new ImageSource[]{operations[1]});
          requestRender();
        }
        listener.hideBusyLayer();
      }
    });
  }

  @Override
  public void setSplitV(float value) {
    this.splitV = value;
    ((OpenGLOverlayFilter) background).setStrength(value);
  }

}
