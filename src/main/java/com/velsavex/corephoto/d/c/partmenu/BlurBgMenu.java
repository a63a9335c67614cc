/*
 * Background menu that adds blurred-background choices to the inherited background patterns. A
 * blur entry with order 101 is put first in the menu. Clicking it shows a grid of the surface's
 * blur ops, with a gallery entry first when not active, or opens the gallery picker directly when
 * no blur ops exist. setBlurImage, randomizePattern and buildDefaultPatterns each choose
 * curPattern, and randomizePattern and the inherited code apply it. onOperationClick sends a click
 * on a NamedOrderedItem cell to the picker and every other cell to the base class.
 */
package com.velsavex.corephoto.d.c.partmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.media.texture.blur.BlurBackgroundSource;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.List;

public class BlurBgMenu extends BackgroundPartHelper {

    /**
     * Reloaded from the surface before each use, not kept in sync.
     */
    private List<ImageSource> blurOps;
    /**
     * Gallery entry (order 102) put at the front of the blur grid; onOperationClick recognises it
     * by its NamedOrderedItem type.
     */
    private OrderedItem goLibItem;

    public BlurBgMenu(EditorActivity activity, BaseEditorHelper editor, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, editor, surfaceView);
        goLibItem = new NamedOrderedItem(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/menu_bg_blur.png", 102);
    }

    private BlurBackgroundSource blurBackgroundSource;
    /**
     * Set once buildDefaultPatterns has picked a blur op, so later calls keep the first choice.
     */
    private boolean blurSet;
    public void setBlurImage(String imgPath) {
        blurBackgroundSource = new BlurBackgroundSource("");
        // The image path is stored as the fallback path. The source becomes the current pattern
        // and is what randomizePattern uses when the surface has no blur ops.
        blurBackgroundSource.setFallbackPath(imgPath);
        curPattern = blurBackgroundSource;
    }

    @Override
    protected void ensureOpsList() {
        super.ensureOpsList();
        // Inserting at index 0 shifts every inherited item by one. onMenuClick therefore finds the
        // blur entry by its order 101, not by position.
        if(menuItems != null) {
            NamedOrderedItem blurItem = new NamedOrderedItem(null, "thumbs/menus/menu_bg_blur.png", 101);
            menuItems.add(0, blurItem);
        }
    }

    @Override
    public void randomizePattern() {
        // Math.random() * 4 lies in [0, 4) and truncates to 0, 1, 2 or 3, so the blur branch runs
        // about one time in four.
        boolean showRandomBlur = ((int) (Math.random() * 4)) == 0;
        if(showRandomBlur) {
            this.blurOps = ((BaseGLSurfaceView) surfaceView).getBlurBgOps();
            int opCount = blurOps.size();
            if(opCount > 0) {
                // The index opCount * random truncates to the range 0 to opCount - 1; with 3 ops
                // and random 0.7 it is (int) 2.1 = 2.
                curPattern = blurOps.get((int) ( opCount * Math.random() ));
            }else if(blurBackgroundSource != null) {
                curPattern = blurBackgroundSource;
            }
            // Runs even when neither branch above set curPattern, in which case the previous
            // pattern is applied again.
            applyPattern();
        }else
            super.randomizePattern();
    }

    public void buildDefaultPatterns() {
        this.blurOps = ((BaseGLSurfaceView) surfaceView).getBlurBgOps();
        int opCount = blurOps.size();
        // With no blur ops, blurSet stays false, so a later call can still make the one random
        // pick.
        if(opCount > 0 && !blurSet) {
            curPattern = blurOps.get((int) ( opCount * Math.random() ));
            blurSet = true;
        }
    }

    @Override
    public void onMenuClick(int index) {
        // Indexes past the end are ignored; the blur entry is matched by order code.
        if(index < menuItems.size()) {
            if(menuItems.get(index).getOrder() != 101)
                super.onMenuClick(index);
            else{
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        blurOps = ((BaseGLSurfaceView) surfaceView).getBlurBgOps();
                        if(blurOps.size() > 0) {
                            // When active, the gallery entry is left out and the grid holds only
                            // blur ops.
                            if(!active)
                                blurOps.add(0, goLibItem);
                            showOperationGrid(101, blurOps);
                        }else
                            startMultiPhotoSelector(EditorActivity.GALLERY_BG_PIC_REQUEST);
                    }
                });
            }
        }
    }

    @Override
    public void onOperationClick(int index) {
        // A NamedOrderedItem cell such as the gallery entry closes the panel and opens the picker;
        // any other index, including one out of range, goes to the base handler.
        if(index >= 0 && index < getOps().size() && getOps().get(index) instanceof NamedOrderedItem)
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startMultiPhotoSelector(EditorActivity.GALLERY_BG_PIC_REQUEST);
                }
            });
        else
            super.onOperationClick(index);
    }

}
