/*
 * Adds two entries to the front of the background menu: a split adjuster (601) and a blur reset
 * (602). The adjuster opens a seek bar on the surface's current split value. Each slider change
 * updates the split and re-renders, and the final value is stored as the blur split. The blur
 * entry clears the pattern, sets the color to white and reapplies, and is also the state set by
 * initOps.
 */
package com.velsavex.corephoto.part.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.surface.ShapeEditorSurface;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

public class SplitBlurHelper extends BackgroundPartHelper {
    public SplitBlurHelper(EditorActivity activity,
                      BaseEditorHelper baseAdjustment,
                      OverlayEditorGLSurfaceView surfaceView) {
        super(activity, baseAdjustment, surfaceView);
    }

    @Override
    protected void initOps() {
        // Runs after the superclass setup, so the reset to no pattern and white always wins.
        super.initOps();
        curPattern = null;
        color = Color.WHITE;
    }

    @Override
    protected void ensureOpsList() {
        super.ensureOpsList();

        // If the superclass leaves the list null, nothing is added. Inserting at 0 and 1 puts both
        // icon-only items first.
        if (menuItems != null) {
            NamedOrderedItem menuItem = new NamedOrderedItem(null, "thumbs/menus/menu_bg_adjust.png", 601);
            menuItems.add(0, menuItem);

            menuItem = new NamedOrderedItem(null, "thumbs/menus/menu_bg_blur.png", 602);
            menuItems.add(1, menuItem);
        }
    }

    @Override
    public void onMenuClick(int position) {
        // Runs before the bounds check, so even an out-of-range click closes an open operation.
        dismissOperation();

        if (position >= menuItems.size())
            return;

        OrderedItem item = menuItems.get(position);
        switch (item.getOrder()) {
            case 601:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showOperationSeekBar(601, R.string.editor_common_value, surfaceView.getSplitV());
                    }
                });
                break;
            case 602: {
                // 602 applies at once, without closing the menu or opening a control.
                curPattern = null;
                color = Color.WHITE;
                setOpType(-1);
                applyPattern();
                break;
            }
            default:
                super.onMenuClick(position);
                break;
        }
    }

    @Override
    public void onProgressChanged(float percent) {
        // Updates the split and re-renders on every slider step.
        surfaceView.setSplitV(percent);
        surfaceView.requestRender();
    }

    @Override
    public void onProgressChangedDone(float percent) {
        ((ShapeEditorSurface)surfaceView).setBlurSplitV(percent);
    }

}
