/*
 * Gives the selected sticker overlay three menu actions: mirror horizontally, mirror vertically
 * and adjust opacity. The order values 207, 208 and 209 serve as dispatch keys in onMenuClick. The
 * opacity slider maps 0..1 to alpha 0.3..1.0, and the stored alpha is converted back when the
 * slider opens. For example, alpha 0.65 opens at 0.5.
 */
package com.velsavex.corephoto.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;

public class PartStickerHelper extends EditorOpsHelper {


    public PartStickerHelper(EditorActivity activity, BaseEditorHelper editorHelper, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, editorHelper, surfaceView);

    }

    @Override
    public void setSelectedOp(Overlay op) {
        // Selecting another overlay closes any open operation and clears the operation type, so no
        // control stays attached to the previous overlay.
        super.setSelectedOp(op);
        dismissOperation();
        setOpType(-1);
    }

    @Override
    protected void ensureOpsList() {
        // The menu is built once, on first use, and reused afterwards.
        if (menuItems == null) {
            menuItems = new ArrayList<>();

            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));

            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_opacity), "thumbs/menus/menu_adjust.png", 209));

        }
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= menuItems.size()) {
            return;
        }
        if (selectedOp != null && surfaceView != null) {
            OrderedItem clickedMenu = menuItems.get(position);

            // Any open operation is closed before the chosen action runs.
            dismissOperation();
            switch (clickedMenu.getOrder()) {
                case 207:
                    if (selectedOp != null) {
                        selectedOp.flipHorizontal();
                    }
                    break;
                case 208:
                    selectedOp.flipVertical();
                    break;

                case 209:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The selection can be cleared while the animation runs, so it is
                            // checked again.
                            if (selectedOp == null)
                                return;
                            // Inverts the alpha mapping used in onProgressChanged; alpha 0.3 opens
                            // at 0 and alpha 1.0 opens at 1.
                            showOperationSeekBar(209, R.string.editor_common_value, (selectedOp.getAlpha() - 0.3f) / 0.7f);
                        }
                    });
                    return;
                default:
                    return;
            }
            // Only the two flips reach this render request; the opacity path returns earlier and
            // renders from onProgressChanged.
            surfaceView.requestRender();
        }
    }

    @Override
    public void onProgressChanged(float progress) {
        if (selectedOp != null) {
            // Keeps the alpha at least 0.3; for example, progress 0.5 gives 0.65.
            float v = progress * 0.7f + 0.3f;
            selectedOp.setAlpha(v);
            surfaceView.requestRender();
        }
    }
}
