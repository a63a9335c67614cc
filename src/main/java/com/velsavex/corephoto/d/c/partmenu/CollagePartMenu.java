/*
 * Part menu for collage cells, each a CropFrameEffect identified by its frame mode.
 * selectOperation stores the tapped part and rebuilds the menu: photo options (menuMode 1) when
 * the part has a source, or color, camera and gallery options (menuMode 2) when it is empty. The
 * rebuild is skipped when the mode already matches. The swap entry sets swapPending once its close
 * animation ends. The next selectOperation then swaps the overlays of the previous and the newly
 * tapped part instead of selecting. fillIntent hands the part's path and a cache output file named
 * after tempFileId to activities launched by PhotoPartMenu.
 */
package com.velsavex.corephoto.d.c.partmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.RectF;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.effect.frame.CropFrameEffect;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.io.File;

public class CollagePartMenu extends PhotoPartMenu {

    public CollagePartMenu(EditorActivity activity, BaseEditorHelper mEditor, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, mEditor, surfaceView);
    }

    /**
     * Frame mode of the most recently selected part; it is the first side of a swap and names the
     * output file in fillIntent.
     */
    private int tempFileId;

    @Override
    protected void fillIntent(Intent splashIntent) {
        RectF viewport = ((BaseGLSurfaceView) surfaceView).getViewPort();
        if(viewport != null) {
            final float vw = surfaceView.getWidth();
            final float vh = surfaceView.getHeight();
            float right = viewport.right;
            float bottom = viewport.bottom;
        }
        // Needs a selected part. With tempFileId 3 the output path is the file ".3.jpg" in the
        // cache directory.
        splashIntent.putExtra("INTENT_PATHS", new String[]{selectedOp.getPath()});
        splashIntent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "."+tempFileId+".jpg").getAbsolutePath());
    }

    @Override
    public void selectOperation(Overlay selectedOp) {
        // Anything that is not a CropFrameEffect clears the selection and leaves the menu as it
        // is, so selectedOp here is always null or a CropFrameEffect.
        if(selectedOp == null || !(selectedOp instanceof CropFrameEffect)) {
            this.selectedOp = null;
            return;
        }
        CropFrameEffect partDOverlay = (CropFrameEffect)selectedOp;
        int newFileId = partDOverlay.getFrameMode();

        // In swap mode the tapped part is the swap target. selectedOp and the menu stay unchanged,
        // and tempFileId moves to the target so the next swap starts from it.
        if(swapPending) {
            surfaceView.swapOverlays(tempFileId, newFileId);
            surfaceView.requestRender();
            tempFileId = newFileId;
            swapPending = false;
            return;
        }else{
            Logger.log("PartHelper", "showMenu() selectedOverlay:"+this.selectedOp + " partDOverlay:"+partDOverlay);
            this.selectedOp = partDOverlay;
        }
        // Clears any grid state, so a grid click is ignored until a panel is opened again.
        setOpIndex(-1);
        setOpType(-1);
        tempFileId = newFileId;
        Logger.log("PartHelper", "showMenu() menus.size:"+menuItems.size());
        // The menu is kept when its mode already fits the part; an empty part also needs a
        // non-empty list. PhotoPartMenu.dismissSelection sets menuMode to 0, which forces a
        // rebuild here.
        if((partDOverlay.hasSource() && menuMode == 1)
                || (partDOverlay.hasSource() == false && menuMode == 2 && menuItems.size() > 0))
            return;


        menuItems.clear();
        if(((CropFrameEffect) this.selectedOp).hasSource()) {
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png",     204));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png",   207));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png",   208));
            // Change and tilt appear only when not active, so item positions vary; clicks are
            // resolved by order code for that reason.
            if(!active)
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_change), "thumbs/menus/part_gallery.png",  203));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_swap), "thumbs/menus/menu_swap.png",  201));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_action_rright), "thumbs/menus/menu_rotate_right.png",   209));
            if(!active)
                menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png",   210));

            // extraItems are appended only on devices that isLargeMem reports as large-memory.
            if(CorePhotoApplication.isLargeMem(activity))
                menuItems.addAll(extraItems);
            menuMode = 1;
        }else{
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/menu_color.png",     206));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_camera), "thumbs/menus/part_camera.png",   205));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/part_gallery.png",  202));
            menuMode = 2;
        }
        setupMenu();
    }

    @Override
    public boolean dismissSelection() {
        // Dismissing cancels a pending swap, so the next tap is a normal selection.
        swapPending = false;
        return super.dismissSelection();

    }

    @Override
    public void onColorChanged(int newColor) {
        ((CropFrameEffect) selectedOp).setBackgroundColor(newColor);
        surfaceView.requestRender();
    }

    // set while waiting for the user to pick the part to swap with
    private boolean swapPending;
    @Override
    public void onMenuClick(int id) {
        Logger.log("PartHelper", "onMenuClick() position:"+id+" menu.size:"+menuItems.size());
        if(id >= menuItems.size())
            return;
        OrderedItem menuItem = menuItems.get(id);
        AnimatorListenerAdapter click;
        switch (menuItem.getOrder()){
            case 206:
                // The color is read when the item is clicked, so the picker opens with the color
                // the part had at that moment.
                final int bgColor = ((CropFrameEffect) selectedOp).getBackgroundColor();
                AnimatorListenerAdapter colorClick = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showColorPick(206, bgColor);
                    }
                };
                dismissViewModal(colorClick);
                return;
            case 202:
            // Empty-part gallery (202) and change photo (203) both open the same picker with
            // GALLERY_PIC_REQUEST.
            case 203:
                click = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startMultiPhotoSelector(EditorActivity.GALLERY_PIC_REQUEST);
                    }
                };
                break;
            case 201:
                click = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag is set only after the close animation, so the next selectOperation
                        // call treats the selected part as the swap target.
                        swapPending = true;
                        showText(activity.getString(R.string.str_select_to_swap));
                    }
                };
                break;
            default:
                // Other codes, such as effect, camera, flips, rotate, tilt and extraItems, go to
                // PhotoPartMenu.onMenuClick.
                super.onMenuClick(id);
                return;
        }

        // Only 202, 203 and 201 reach here, each running its action once the panel has closed.
        dismissViewModal(click);
    }

}
