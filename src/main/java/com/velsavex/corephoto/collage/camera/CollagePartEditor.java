/*
 * Editor helper for collage parts. It shows the add button, hides the random button, and drives
 * the background part through its blur and pattern calls. Each background call is skipped when
 * there is no background helper.
 */
package com.velsavex.corephoto.collage.camera;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.d.c.partmenu.BlurBgMenu;
import com.velsavex.corephoto.d.c.partmenu.PhotoPartMenu;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.render.RendererContext;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView;

public class CollagePartEditor extends BaseEditorHelper {

  protected PhotoPartMenu partPhotoHelper;
  protected static final String OP_VALUE_BG = "11";
  protected static final String OP_VALUE_LAYOUT = "10";

  public CollagePartEditor(EditorActivity e) {
    // Uses the root layout as the toolbar and passes no renderer context.
    this(e, e.findViewById(R.id.root_rl), null);
  }

  public CollagePartEditor(EditorActivity e, View toolbar, RendererContext context) {
    super(e, toolbar, context);
  }

  public void fillEmptyOverlays(String[] overlays) {
    ((BaseGLSurfaceView) this.mSurfaceView).fillEmptyOverlays(overlays);
  }

  protected void initToolbar() {
    super.initToolbar();
    View addBtnView = this.toolbarView.findViewById(R.id.action_add);
    View randomView = this.toolbarView.findViewById(R.id.action_random);
    // Null checks allow toolbars that lack either button.
    if (addBtnView != null) {
      addBtnView.setVisibility(View.VISIBLE);
    }
    if (randomView != null) {
      randomView.setVisibility(View.GONE);
    }

  }

  public boolean isScreenEmpty() {
    // Always reports the screen as not empty.
    return false;
  }

  @Override public void onSurfaceChanged() {
    super.onSurfaceChanged();
    if (this.partBgHelper != null) {
      ((BlurBgMenu) this.partBgHelper).buildDefaultPatterns();
      ((BackgroundPartHelper) this.partBgHelper).applyPattern();
    }
  }

  public void updateCurPhotoBackground(String path) {
    // Does nothing when no background helper exists, so the path is ignored.
    if (this.partBgHelper != null) {
      ((BlurBgMenu) this.partBgHelper).setBlurImage(path);
    }
  }
}
