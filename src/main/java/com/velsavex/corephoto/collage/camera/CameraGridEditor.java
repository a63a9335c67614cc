/*
 * Drives the collage camera screen: it picks a grid layout and a background for a PhotoGridSurface
 * and lets the user change border width, border radius, background color and pattern from menus.
 * initHelper loads the grid, pattern and submenu lists and restores the saved grid, and
 * updateOperations pushes the current effect and grid to the surface together. Each menu choice
 * runs only after dismissViewModal's animation ends. Backgrounds go to updateBackground as one
 * int: a plain RGB color, or a pattern index offset by 0x1000000. The chosen grid index is saved
 * under PREF_COLLAGE_CAMERA_GRID_ID so later sessions start from it.
 */
package com.velsavex.corephoto.collage.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.base.CameraPhotoHelper;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.PhotoGridSurface;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CameraGridEditor extends CameraPhotoHelper {
  private static final int OP_TYPE_GRID = 101;
  /**
   * Grid layouts from EffectCatalog; list positions are the indexes stored in preferences.
   */
  private List<ImageSource> grids;
  private ImageSource curGrid;
  private List<ImageSource> patterns;
  protected static final int OP_TYPE_BORDER_WIDTH = 501;
  protected static final int OP_TYPE_BORDER_RADIUS = 502;
  protected static final int OP_TYPE_BG_COLOR = 504;
  protected static final int OP_TYPE_BG_PATTERN = 503;
  private static final String OP_VALUE_GRID = "10";
  private static final String OP_VALUE_BG = "11";
  private List<ImageSource> subMenus;
  /**
   * Seekbar operation types, kept apart from the menu codes so onProgressChanged can tell width
   * from radius.
   */
  private static final int TYPE_BG_BORDER_WIDTH = 201;
  private static final int TYPE_BG_BORDER_RADIUS = 202;

  public CameraGridEditor(CameraActivity cameraActivity) {
    super(cameraActivity);
  }

  /**
   * Each entry carries an OP_TYPE code as its order, and onOperationClick switches on that code
   * rather than on the position.
   */
  private List<ImageSource> loadSubMenus() {
    List<ImageSource> items = new ArrayList<ImageSource>();
    items.add(new NamedOrderedItem(
        this.activity.getString(R.string.editor_common_width), "thumbs/menus/menu_border_width.png",
        OP_TYPE_BORDER_WIDTH));
    items.add(new NamedOrderedItem(
        this.activity.getString(R.string.editor_common_radius), "thumbs/menus/menu_border_radius.png",
        OP_TYPE_BORDER_RADIUS));
    items.add(new NamedOrderedItem(
        this.activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BG_COLOR));
    items.add(new NamedOrderedItem(
        this.activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_bg.png", OP_TYPE_BG_PATTERN));
    return items;
  }

  private void randomBg() {
    int randBg;
    // Coin flip, so a pattern and a color are about equally likely.
    if (((int) (Math.random() * 2.0D)) == 1) {
      // values above 0xFFFFFF select a pattern by index
      randBg = (int) (Math.random() * this.patterns.size());
      // For example, pattern index 3 becomes 0x1000003.
      randBg = randBg + 0x1000000;
    } else {
      Random random = new Random();
      // Masking drops the alpha byte, which keeps the value at or below 0xFFFFFF so it is read as
      // a color, not a pattern.
      randBg = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)) & 0xFFFFFF;
    }
    ((PhotoGridSurface) this.mSurfaceView).updateBackground(randBg);
  }

  protected void createSurfaceView() {
    mSurfaceView = new PhotoGridSurface(activity, this, logInfo);
  }

  @Override protected void initHelper() {
    super.initHelper();
    enableEffectBannerOp = false;
    patterns = ItemListBuilder.loadPatternItems(activity);
    subMenus = loadSubMenus();
    grids = EffectCatalog.loadDefault();
    int gridIndex = PreferenceStore.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27);
    // A stored index past the end of the current list falls back to the first grid.
    if (gridIndex < grids.size()) {
      curGrid = grids.get(gridIndex);
    } else {
      curGrid = grids.get(0);
    }
  }

  protected void initToolbar() {
    super.initToolbar();
    activity.findViewById(R.id.camera_r1_btn).setVisibility(View.VISIBLE);
    toolbarView.findViewById(R.id.camera_resolution_btn).setVisibility(View.VISIBLE);
  }

  @Override public void onActivityResume() {
    super.onActivityResume();
    ((PhotoGridSurface) this.mSurfaceView).resetCapture();
    randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(3, this.activity);
  }

  public void onBtnClick(int btnId) {
    AnimatorListenerAdapter listener;
    if (btnId == R.id.camera_r1_btn) {
      listener = new AnimatorListenerAdapter() {
        public void onAnimationEnd(Animator animation) {
          // Marks the current grid as selected in the grid chooser.
          curOpIndex = grids.indexOf(curGrid);
          curOps = grids;
          showOperationGrid(OP_TYPE_GRID);
        }
      };
    } else if (btnId == R.id.camera_frame_btn) {
      listener = new AnimatorListenerAdapter() {
        public void onAnimationEnd(Animator animation) {
          curOps = subMenus;
          // -1 leaves no submenu entry selected.
          curOpIndex = -1;
          showOperationList(OP_TYPE_MENU);
        }
      };
    } else {
      super.onBtnClick(btnId);
      return;
    }
    // The listener runs only once the open modal has finished animating away.
    this.dismissViewModal(listener);
  }

  public void onColorChanged(int color) {
    ((PhotoGridSurface) this.mSurfaceView).updateBackground(color & 0xFFFFFF);
  }

  public void onImageReady(Bitmap bitmap) {
    // With no bitmap, the busy layer is cleared and, while PREF_CAPTURE_N is on (the default), a
    // new capture starts, optionally with a fresh random effect first.
    if (bitmap == null) {
      hideBusyLayer();
      if (PreferenceStore.getInstance().getBoolean("PREF_CAPTURE_N", true)) {
        if (PreferenceStore.getInstance().getBoolean("PREF_RANDOM_EFFECT", false)) {
          if (this.effects.size() > 0) {
            this.curEffect = getRandomOperation(this.effects);
          }
          updateOperations();
        }
        capturePicture();
      }
    } else {
      super.onImageReady(bitmap);
      ((PhotoGridSurface) this.mSurfaceView).resetCapture();
    }
  }

  public void onOperationClick(int position) {
    if (curOpType == OP_TYPE_GRID) {
      curGrid = grids.get(position);
      // Saved so initHelper restores this grid next time.
      PreferenceStore.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", position);
    } else if (curOpType == OP_TYPE_PATTERN) {
      ((PhotoGridSurface) this.mSurfaceView).updateBackground(position + 0x1000000);
    } else if (curOpType == OP_TYPE_MENU) {
      AnimatorListenerAdapter adapter;
      switch (((OrderedItem) this.subMenus.get(position)).getOrder()) {
        case OP_TYPE_BORDER_WIDTH:
          adapter = new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
              float borderWidth = ((PhotoGridSurface) CameraGridEditor.this.mSurfaceView).getBorderWidth();
              // The seekbar shows width times 20; a width of 0.5 appears as 10, and
              // onProgressChanged divides by 20 to get it back.
              showOperationSb(TYPE_BG_BORDER_WIDTH, R.string.editor_common_width, borderWidth * 20.0F);
            }
          };
          this.dismissViewModal(adapter);
          break;
        case OP_TYPE_BORDER_RADIUS:
          adapter = new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
              showOperationSb(TYPE_BG_BORDER_RADIUS, R.string.editor_common_radius,
                  ((PhotoGridSurface) CameraGridEditor.this.mSurfaceView).getBorderRadius() * 10.0F);
            }
          };
          this.dismissViewModal(adapter);
          break;
        case OP_TYPE_BG_PATTERN:
          adapter = new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
              curOps = patterns;
              showOperationGrid(OP_TYPE_PATTERN);
            }
          };
          this.dismissViewModal(adapter);
          break;
        case OP_TYPE_BG_COLOR:
          adapter = new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {

              showColorPickView(OP_TYPE_BG_COLOR, 0xFFFFFF);
            }
          };
          this.dismissViewModal(adapter);
          break;
        default:
          break;
      }
    }
    // Runs for every operation type, after the type-specific handling above.
    super.onOperationClick(position);
  }

  public void onProgressChanged(float progress) {
    if (this.curOpType == TYPE_BG_BORDER_WIDTH) {
      ((PhotoGridSurface) this.mSurfaceView).setBorderWidth(progress / 20.0F);
      // Width changes redraw at once by requesting a render.
      this.mSurfaceView.requestRender();
    } else if (this.curOpType == TYPE_BG_BORDER_RADIUS) {
      ((PhotoGridSurface) this.mSurfaceView).setBorderRadius(progress / 10.0F);
    }
  }

  public void onSurfaceCreated() {
    super.onSurfaceCreated();
    updateOperations();
    ((PhotoGridSurface) this.mSurfaceView).updateBackground(0x1000010);
  }

  public void randomOperations() {
    if (randomOpsSet != null) {
      for (String randOp : randomOpsSet) {
        // The entries of randomOpsSet are compared with "10" for grid and "11" for background.
        if (OP_VALUE_GRID.equals(randOp)) {
          curGrid = getRandomOperation(grids);
          int gridIndex = grids.indexOf(curGrid);
          // The random grid is saved like a manual pick.
          PreferenceStore.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", gridIndex);
        } else if (OP_VALUE_BG.equals(randOp)) {
          randomBg();
        }
      }
    }
    super.randomOperations();
  }

  public void updateOperations() {
    // Effect and grid always go to the surface as one pair.
    this.mSurfaceView.setOperation(this.curEffect, this.curGrid);
  }

}
