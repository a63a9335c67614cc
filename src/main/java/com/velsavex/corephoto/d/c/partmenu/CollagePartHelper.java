/*
 * Lets the user edit one collage cell, a ClampedOverlay, through a menu that depends on whether
 * the cell already holds a photo (menuMode 1) or is empty (menuMode 2). selectOperation records
 * the tapped cell and rebuilds the menu only when the menu kind changes. A swap takes two steps:
 * the swap item sets swapPending once its close animation ends, the next tapped cell is swapped
 * with the stored one, and dismissSelection cancels a pending swap. fillIntent hands the selected
 * cell's photo path and a cache output file, named after overlayId, to the editing screen.
 */
package com.velsavex.corephoto.d.c.partmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.RectF;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.effect.frame.ClampedOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.io.File;

public class CollagePartHelper extends PhotoPartMenu {
    /**
     * Mode of the last selected or swapped cell; it is the first argument of the next swap and
     * names the output file.
     */
    private int overlayId;
    /**
     * Set only by the swap item's animation callback and read by the next selectOperation given a
     * ClampedOverlay; cleared there or by dismissSelection.
     */
    private boolean swapPending;

    public CollagePartHelper(EditorActivity activity, BaseEditorHelper baseAdjustment, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, baseAdjustment, surfaceView);
    }

    @Override
    protected void fillIntent(Intent intent) {
        RectF rectF = ((BaseGLSurfaceView) surfaceView).getViewPort();
        Logger.log("PartHelper", "addEditParams() rectF:" + rectF);
        if (rectF != null) {
            // Sizes are read here but not used further
            surfaceView.getWidth();
            surfaceView.getHeight();
            rectF.width();
            rectF.height();
        }
        // selectedOp is cast and read without a null check, so this is only valid after selectOperation
        // has selected a part.
        intent.putExtra("INTENT_PATHS", new String[]{selectedOp.getPath()});
        // The output file is a hidden file in the cache directory, e.g. overlayId 3 gives
        // "<cacheDir>/.3.jpg".
        intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "." + overlayId + ".jpg").getAbsolutePath());
    }

    @Override
    public void selectOperation(Overlay overlay) {
        if (overlay != null && overlay instanceof ClampedOverlay) {
            int mode = ((ClampedOverlay) overlay).getMode();
            // In swap mode the tapped cell is only a target. With overlayId 1 and a tapped cell of
            // mode 3, the call is swapOverlays(1, 3) and overlayId becomes 3, while selectedOp and
            // the menu stay unchanged.
            if (swapPending) {
                surfaceView.swapOverlays(overlayId, mode);
                surfaceView.requestRender();
                overlayId = mode;
                swapPending = false;
                return;
            }

            selectedOp = overlay;
            setOpIndex(-1);
            setOpType(-1);
            overlayId = mode;
            // Mode 1 is kept for a filled cell whatever its list size; mode 2 is kept for an empty
            // cell only if its list already has items.
            if ((((ClampedOverlay) selectedOp).hasSource() && menuMode == 1)
                    || (!((ClampedOverlay) selectedOp).hasSource() && menuMode == 2 && menuItems.size() > 0))
                return;

            menuItems.clear();
            // A filled cell gets edit items with orders 204, 207, 208, 203, 201, 209 and 210; an
            // empty cell gets background color, camera and gallery (206, 205, 202).
            if (((ClampedOverlay) selectedOp).hasSource()) {
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 204));
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));
                // Replacing the photo and tilting are left out in active mode; mirror, swap and
                // rotate remain.
                if (!active)
                    menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_change), "thumbs/menus/part_gallery.png", 203));
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_swap), "thumbs/menus/menu_swap.png", 201));
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_action_rright), "thumbs/menus/menu_rotate_right.png", 209));
                if (!active)
                    menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 210));
                // extraItems are appended only on devices for which isLargeMem returns true.
                if ( CorePhotoApplication.isLargeMem(activity) )
                    menuItems.addAll(extraItems);

                menuMode = 1;
            } else {
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/menu_color.png", 206));
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_camera), "thumbs/menus/part_camera.png", 205));
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/part_gallery.png", 202));
                menuMode = 2;
            }
            // menuMode is set before setupMenu runs, so the next selection can compare against it.
            setupMenu();
        } else {
            // A null or non-clamped overlay clears the selection, but swapPending and the built
            // menu are left as they are.
            selectedOp = null;
        }
    }

    @Override
    public boolean dismissSelection() {
        // Without this reset, a swap started before dismissal would swap the next cell the user
        // taps.
        swapPending = false;
        return super.dismissSelection();
    }

    @Override
    public void onColorChanged(int newColor) {
        ((ClampedOverlay) selectedOp).setBorderColor(newColor);
        surfaceView.requestRender();
    }

    @Override
    public void onMenuClick(int position) {
        // Positions past the end of the list are ignored.
        if (position >= menuItems.size())
            return;

        AnimatorListenerAdapter l = null;

        OrderedItem item = menuItems.get(position);
        switch (item.getOrder()) {
            // 202 (fill an empty cell) and 203 (replace a photo) both open the multi-photo
            // selector once the menu has closed.
            case 202:
            case 203:
                l = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startMultiPhotoSelector(EditorActivity.GALLERY_PIC_REQUEST);
                    }
                };
                break;
            case 206: {
                l = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The color is read when the animation ends, so the picker opens on the
                        // cell's current border color.
                        int color = ((ClampedOverlay) selectedOp).getBorderColor();
                        showColorPick(206, color);
                    }
                };
                break;
            }
            case 201: {
                l = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // From here on, the next cell tapped is treated as the swap target, not as
                        // a new selection.
                        swapPending = true;
                        showText(activity.getString(R.string.str_select_to_swap));
                    }
                };
                break;
            }
            // Orders such as 204, 205 and 207 to 210 go to the superclass, and this method returns
            // without dismissing the menu itself.
            default:
                super.onMenuClick(position);
                return;
        }

        // The chosen action runs only after the close animation ends.
        dismissViewModal(l);
    }

}
