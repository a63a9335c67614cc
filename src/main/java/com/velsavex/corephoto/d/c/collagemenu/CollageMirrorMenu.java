/*
 * Provides the editing menu for a selected overlay that it treats as an AngleBlurOverlay. Four
 * menu entries carry order codes 508 to 511, and onMenuClick switches on the clicked item's code.
 * Flips take effect at once. The color and opacity entries first close the open panel, then show a
 * color picker or seek bar seeded from the overlay's current value. onColorChanged and
 * onProgressChanged write the picked value back and request a new frame. Code 512 opens a pattern
 * grid over ops, and onOperationClick applies the chosen pattern, passing it to the overlay on the
 * GL thread.
 */
package com.velsavex.corephoto.d.c.collagemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.surface.blur.AngleBlurOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.BlenderSurfaceBase;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class CollageMirrorMenu extends EditorOpsHelper {
    /**
     * Filled by initOps from getEffects(), so initOps must run before the pattern grid (512) or
     * onOperationClick reads it.
     */
    private List<ImageSource> ops;

    public CollageMirrorMenu(EditorActivity activity, BaseEditorHelper mEditor, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, mEditor, surfaceView);
    }

    @Override
    public void initOps() {
        super.initOps();
        ops = getEffects();
    }

    @Override
    public void setSelectedOp(Overlay selectedOp) {
        super.setSelectedOp(selectedOp);
        // Switching overlays closes any open panel. The op type becomes -1, so onOperationClick
        // ignores grid clicks until a grid is shown again.
        dismissOperation();
        setOpType(-1);
    }

    @Override
    protected void ensureOpsList() {
        // Built once and then reused; the numbers are the order codes that onMenuClick switches
        // on.
        if(menuItems == null) {
            menuItems = new ArrayList<OrderedItem>();
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png",     508));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png",     509));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png",     510));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_opacity), "thumbs/menus/menu_blur.png",     511));
        }
    }

    /**
     * Requires selectedOp to be an AngleBlurOverlay and surfaceView a BlenderSurfaceBase, or the
     * casts throw ClassCastException.
     */
    @Override
    public void onColorChanged(int newColor) {
        ((AngleBlurOverlay) selectedOp).setVibrantColor(newColor);
        ((BlenderSurfaceBase) surfaceView).clearRendered();
        surfaceView.requestRender();
    }

    @Override
    public void onMenuClick(int index) {
        // Only the upper bound is checked; a negative index reaches menuItems.get and throws.
        if(index >= menuItems.size())
            return;
        if(selectedOp == null || surfaceView == null)
            return;

        // Dispatch uses the item's order code, not its position, so the list can be reordered
        // without changing what each entry does.
        int order = menuItems.get(index).getOrder();
        switch (order) {
            // Flips change the overlay at once and break out to the requestRender after the
            // switch; the panel cases return instead.
            case 508:
                if(selectedOp != null)
                    selectedOp.flipHorizontal();
                break;
            case 509:
                selectedOp.flipVertical();
                break;
            case 511:
                // The seek bar opens only when the close animation ends. selectedOp is checked
                // again because it may have been cleared during the animation.
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(selectedOp == null)
                            return;
                        float blur = ((AngleBlurOverlay) selectedOp).getBlurDistance();
                        // The seek bar shows five times the blur distance, so a blur of 2.0
                        // appears as 10; onProgressChanged divides by 5 to undo this.
                        showOperationSeekBar(511, R.string.editor_common_opacity, blur * 5);
                    }
                });
                return;
            case 510:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(selectedOp == null)
                            return;
                        int color = ((AngleBlurOverlay) selectedOp).getVibrantColor();
                        showColorPick(510, color);
                    }
                });
                return;
            case 512:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(selectedOp == null)
                            return;
                        // An overlay with no pattern yet shows the first op as selected. If ops is
                        // empty, get(0) throws.
                        ImageSource pattern = ((AngleBlurOverlay) selectedOp).getOperation();
                        if(pattern == null)
                            pattern = ops.get(0);
                        // indexOf gives -1 when the pattern is not in ops, so nothing is
                        // highlighted in the grid.
                        setOpIndex(ops.indexOf(pattern));
                        showOperationGrid(512, ops);
                    }
                });
                return;

            default:
                return;
        }
        // Only the two flip cases reach this line.
        surfaceView.requestRender();
    }

    @Override
    public void onOperationClick(int index) {
        int opType = getOpType();
        // Acts only while the 512 grid is open. The bound is checked against getOps(), but the
        // element is read from ops.
        if(index < getOps().size() && opType == 512) {
            final ImageSource pattern = ops.get(index);
            ((AngleBlurOverlay) selectedOp).setOperation(pattern);
            setOpIndex(index);
            refreshSelectedOp(false);
            queueOperation(pattern);
        }
    }

    private void queueOperation(final ImageSource pattern) {
        if(selectedOp == null || surfaceView == null)
            return;
        // The runnable reads selectedOp when it runs, not when it was queued, so a selection
        // change in between sends the pattern to the newer overlay.
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                AngleBlurOverlay vibrantBlendFilter = (AngleBlurOverlay) selectedOp;
                vibrantBlendFilter.setInputs(new ImageSource[]{pattern});
                surfaceView.requestRender();
            }
        });

    }

    @Override
    public void onProgressChanged(float opacity) {
        // Inverse of the scaling at showOperationSeekBar: a seek value of 10 gives a blur distance
        // of 2.0.
        float blur = opacity / 5;
        ((AngleBlurOverlay) selectedOp).setBlurDistance(blur);
        ((BlenderSurfaceBase) surfaceView).clearRendered();
        surfaceView.requestRender();
    }
}
