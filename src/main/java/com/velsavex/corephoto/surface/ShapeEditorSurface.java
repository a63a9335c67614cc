/*
 * Runs a shape editor whose drawOverlay paints a PatternLayer, while drawSplit paints a
 * SplitPatternFilter held in currentOverlay that combines three image slots: base, shape and mask.
 * setOperation files its first source into one slot by type, then pushes all three slots to the
 * filter in a queued runnable; a slot never filled is passed as null. A float colour mode on the
 * filter picks the background: 0 for a texture source, 0.1 for any other image, 0.5 for index -1,
 * and 1 for a pattern colour. Mode 0.5 also draws the StrengthTexture first and is the only mode
 * in which setBlurSplitV changes its strength. Effect playback methods act only after addOverlays
 * has created the pattern layer.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.pattern.PatternLayer;
import com.velsavex.corephoto.surface.pattern.SplitPatternFilter;
import com.velsavex.corephoto.surface.pattern.StrengthTexture;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.blur.BlurSource;
import com.velsavex.corephoto.surface.media.texture.plain.TextureSource;
import com.velsavex.corephoto.surface.effect.Effect2;
import com.velsavex.corephoto.surface.shape.ShapeItem;
import com.velsavex.corephoto.surface.renderer.EffectSurfaceBase;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.TouchEvent;
import com.velsavex.corephoto.logging.Logger;

/**
 * Editor surface that draws a pattern layer and a split pattern filter
 * combining a base, an overlay and a mask operation.
 */
public class ShapeEditorSurface extends EffectSurfaceBase {

  private ImageSource baseOperation;//which filter as base  blur, texture
  private ImageSource overlayOperation;//which shape as overlayOperation
  private ImageSource maskOperation;//which filter as mask

  //effect and its parts
  private PatternLayer shapeEffect;
  /**
   * Built from the same image name as shapeEffect and stored at overlays index 1.
   */
  private StrengthTexture overlayEffect;

  public ShapeEditorSurface(
      Context context,
      SurfaceListener listener,
      StringBuilder logBuilder) {
    super(context, listener, logBuilder);
    // splitV and textureUnit are pushed into the filter on every drawSplit.
    this.splitV = 0.8f;
    this.textureUnit = 7;
  }

  /**
   * Any touch with no selected overlay goes to the pattern layer, because addOverlays puts it at
   * index 0. This throws if no overlays were added.
   */
  @Override
  protected Overlay resolveHit(Overlay currentOverlay, TouchEvent event) {
    // fall back to the first overlay when nothing is selected
    return currentOverlay == null ? overlays.get(0) : currentOverlay;
  }

  @Override
  public void playEffect() {
    if (shapeEffect != null) {
      shapeEffect.play();
      requestRender();
    }

  }

  @Override
  public void applyEffect(Effect effect) {
    if (shapeEffect != null) {
      shapeEffect.setEffect(effect);
      shapeEffect.play();
    }
  }

  @Override
  public void setBackground(final ImageSource image, int index) {
    if (image != null) {
      listener.showBusyLayer();
      queueEvent(new Runnable() {
        @Override
        public void run() {
          // setOperation queues its own runnable, so the new inputs reach the filter in a later
          // event than the colour mode set on the next line.
          setOperation(image);
          float curStatus = image instanceof TextureSource ? 0.0f : 0.1f;//0 : texture, 0.1f : blur
          ((SplitPatternFilter) currentOverlay).setColorMode(curStatus);
          requestRender();
          listener.hideBusyLayer();
        }
      });
    }else{
      // Index -1 selects mode 0.5. Any other index is treated as a pattern colour and selects mode
      // 1.
      if(index == -1){
        ((SplitPatternFilter)currentOverlay).setColorMode(0.5f);
      }else{
        ((SplitPatternFilter)currentOverlay ).setPatternColor(index);
        ((SplitPatternFilter)currentOverlay ).setColorMode(1f);

      }
      requestRender();
    }

  }

  @Override
  public void addOverlays(String ... imageNames) {
    logBuilder.append(" ShapeEditorGLSV.addOverlays()");
    // Only the first non-null name is used, because of the break. A second call appends another
    // pair and repoints both fields, but index 0 still holds the first pattern layer, which
    // resolveHit and drawOverlay use.
    if (imageNames != null && imageNames.length > 0)
      for (String imageName : imageNames) {
        if (imageName != null) {
          shapeEffect = new PatternLayer(imageName, 0);
          shapeEffect.load();
          overlays.add(shapeEffect);
          overlayEffect = new StrengthTexture(imageName);
          overlays.add(overlayEffect);
          break;
        }
      }
  }


  /**
   * Throws if addOverlays never found a non-null name, since both fields are still null.
   */
  @Override
  public void setCurrentText(String text) {
    shapeEffect.setPath(text);
    shapeEffect.setLoaded(false);
    overlayEffect.setPath(text);
    overlayEffect.setLoaded(false);
  }

  @Override
  public void queueEffect(final Effect effect) {
    if (shapeEffect != null) {
      queueEvent(new Runnable() {
        @Override
        public void run() {
          // If setEffect throws, the exception is printed and no render is requested.
          try {
            shapeEffect.setEffect(effect);
            requestRender();
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      });
    }

  }



  @Override
  public void initRendering() {
    // Created before the base setup. Later code casts currentOverlay to SplitPatternFilter, so it
    // must stay that type.
    currentOverlay = new SplitPatternFilter("",1);

    currentOverlay.init();

    super.initRendering();
  }

  @Override
  public void pauseEffect() {
    if(shapeEffect != null){
      shapeEffect.pause();
      requestRender();
    }
  }

  @Override
  public void resetEffect() {
    if(shapeEffect != null) {
      queueEvent(new Runnable() {
        @Override
        public void run() {
          shapeEffect.reset();
          // After a reset, the layer is resized to the current surface size.
          shapeEffect.resize((int) surfaceWidth, (int) surfaceHeight);
          requestRender();
        }
      });
    }
  }

  @Override
  protected void updateOverlayLayout() {
    super.updateOverlayLayout();
    currentOverlay.setSize((int) surfaceWidth, (int) surfaceHeight);
  }

  @Override
  public void drawOverlay() {
    overlays.get(0).draw();
  }


  @Override
  protected void drawSplit() {
    GLES20.glClearColor(1f, 1f, 1f, 1f);
    // An exact float comparison is enough here because the mode is only ever assigned literal
    // constants.
    if(((SplitPatternFilter)currentOverlay).getColorMode() == 0.5){
      overlayEffect.draw();
    }
    ((SplitPatternFilter)currentOverlay).setPatternTexture(patternTexture);
    ((SplitPatternFilter)currentOverlay).setTextureUnit(textureUnit);
    ((SplitPatternFilter)currentOverlay).setSplitPosition(splitV);
    currentOverlay.draw();

  }

  public void setBlurSplitV(final float value) {
    // splitV is stored in every mode, so drawSplit uses the new value on the next frame even when
    // the strength update below is skipped.
    this.splitV = value;

    if(((SplitPatternFilter)currentOverlay).getColorMode() == 0.5) {
      listener.showBusyLayer();
      queueEvent(new Runnable() {
        @Override
        public void run() {
          overlayEffect.setStrength(value);
          requestRender();
          listener.hideBusyLayer();
        }
      });
    }
  }

  @Override
  public void setOperation(ImageSource ... operations) {
    Logger.log("ShapeGLSV", " setOperation: ");
    if(operations != null) {

      //setting source2Input base on instance type
      if (operations[0] instanceof TextureSource || operations[0] instanceof BlurSource) {
        baseOperation = operations[0];
      } else if (operations[0] instanceof ShapeItem) {
        overlayOperation = operations[0];
      } else if (operations[0] instanceof Effect2) {
        maskOperation = operations[0];
      }
    }

    // Slots persist across calls, so setting a shape keeps the earlier base and mask.
    listener.showBusyLayer();
    queueEvent(new Runnable() {
      @Override
      public void run() {
        if (currentOverlay != null) {
          currentOverlay.setInputs(new ImageSource[]{baseOperation, overlayOperation, maskOperation});
          requestRender();
        }
        listener.hideBusyLayer();
      }
    });
  }
}
