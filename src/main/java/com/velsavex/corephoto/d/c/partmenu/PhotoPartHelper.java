/*
 * Handles selection and editing of BorderOverlay cells through a single menu kind (menuMode 1):
 * effect, horizontal and vertical mirror, tilt, plus extraItems on devices that isLargeMem
 * accepts. fillIntent uses the cell's position to tell the surface view which overlay is being
 * edited and to name the output file in the cache directory. Slider changes are ignored.
 */
package com.velsavex.corephoto.d.c.partmenu;

import android.content.Intent;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.CollageForegroundGLSurfaceView;
import com.velsavex.corephoto.surface.effect.frame.BorderOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.io.File;

public class PhotoPartHelper extends PhotoPartMenu {

    public PhotoPartHelper(EditorActivity activity, BaseEditorHelper baseAdjustment, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, baseAdjustment, surfaceView);
    }


    @Override
    public void selectOperation(Overlay overlay) {
        Logger.log("PartHelper", "PartFPhotoHelper showMenu() ");
        if ( overlay != null && overlay instanceof BorderOverlay ) {
            selectedOp = overlay;
            setOpIndex(-1);
            setOpType(-1);

            // Mode 1 with a non-empty list means the same menu is already built, so a rebuild is
            // skipped; selectedOp has still been updated above.
            if (menuMode == 1 && menuItems.size() > 0)
                return;

            menuItems.clear();

            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 204));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 210));
            if ( CorePhotoApplication.isLargeMem(activity) )
                menuItems.addAll(extraItems);

            menuMode = 1;
            setupMenu();
        } else {
            // A null or non-border overlay clears the selection, but the menu and menuMode are
            // left unchanged.
            selectedOp = null;
        }
    }

    @Override
    protected void fillIntent(Intent intent) {
        // With nothing selected the intent gets no extras at all.
        if ( selectedOp != null ) {
            // The same position serves as the surface's current overlay id and as the output name,
            // e.g. position 0 gives "<cacheDir>/.0.jpg"; the surface view must be a
            // CollageForegroundGLSurfaceView.
            int curPosition = ((BorderOverlay)selectedOp).getPosition();
            ((CollageForegroundGLSurfaceView)surfaceView).setCurOverlayId(curPosition);
            intent.putExtra("INTENT_PATHS", new String[] { selectedOp.getPath() });
            intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "." + curPosition + ".jpg").getAbsolutePath());
        }
    }

    /**
     * Empty on purpose, so slider changes have no effect for this helper.
     */
    @Override
    public void onProgressChanged(float progress) {
    }

}
