/*
 * Configures the shared base editor for a cascade layout, with a CascadeEditorSurface for
 * rendering and a CascadePartHelper as the background helper. The helper's image path is kept
 * equal to the first input path after setup, image changes and crops. The menu entry with order 4
 * opens a seek bar bound to the surface's cascade count, and every other entry goes to the base
 * class. Slider and count convert as count = (int)(progress * 10) + 1, so progress 0 to 1 covers
 * counts 1 through 11.
 */
package com.velsavex.corephoto.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.editor2.part.cascade.CascadePartHelper;
import com.velsavex.corephoto.surface.CascadeEditorSurface;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;

import java.io.File;
import java.util.ArrayList;

public class CascadeEditor extends BaseEditorHelper {

    /**
     * String value in the random-ops set that selects the background pattern randomization.
     */
    private static final String OP_VALUE_BACKGROUND = "11";

    public CascadeEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    public void changeOrAddImage(String path) {
        super.changeOrAddImage(path);
        // The base call runs first. Only a non-null path is forwarded, and only once the
        // background helper exists.
        if(path != null && partBgHelper != null) {
            ((CascadePartHelper)partBgHelper).setImagePath(path);
        }
    }

    @Override
    protected void createPartBgHelper() {
        // Gets whatever mSurfaceView holds at this point, so the surface must be created before
        // this helper.
        partBgHelper = new CascadePartHelper((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CascadeEditorSurface(activity, this, logInfo);
    }

    @Override
    protected void initHelper() {
        // The helper takes the first input path, so inputPaths must be non-empty here or get(0)
        // throws.
        super.initHelper();
        ((CascadePartHelper) partBgHelper).setImagePath(inputPaths.get(0));
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void loadMenus() {
        // Built only once and kept on later calls. The third argument is the order code that
        // onMenuClick switches on, while the list position is the index it receives.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            // Order 4 is the cascade entry handled in onMenuClick.
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_cascade), "thumbs/menus/menu_cascade.png", 4));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on each resume, so the set reflects the settings at that moment. 101 is the key
        // passed for this editor.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(101, activity);
    }

    @Override
    public void onMenuClick(int index) {
        // An index past the end of the menu list is ignored rather than thrown on.
        if (index >= menus.size()) {
            return;
        }

        OrderedItem menu = (OrderedItem) menus.get(index);
        switch (menu.getOrder()) {
            case 4:
                // The seek bar opens only after the modal finishes its exit animation, and it
                // reads the count at that moment.
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int cascadeCount = ((CascadeEditorSurface)mSurfaceView).getCascadeCount();
                        // This is the inverse of onProgressChanged. For count 4, (4 - 1) / 10 =
                        // 0.3, and onProgressChanged maps 0.3 back to (int)(3.0) + 1 = 4.
                        float progress = (cascadeCount - 1) * 1.0f / 10.0f;
                        showOperationSb(OP_TYPE_ADJUST, R.string.editor_common_value, progress);
                    }
                });
                break;
            default:
                super.onMenuClick(index);
                break;
        }
    }

    @Override
    public void onProgressChanged(float progress) {
        // Truncation groups progress values. For example, 0.25 gives 2.5, which truncates to 2 and
        // yields count 3, and every value from 0.2 up to just under 0.3 gives the same count.
        int newValue = (int) (progress * 10.0f) + 1;
        // Many progress steps map to one count, so the surface is updated and redrawn only when
        // the count actually changes.
        if (newValue != ((CascadeEditorSurface) mSurfaceView).getCascadeCount()) {
            ((CascadeEditorSurface) mSurfaceView).setCascadeCount(newValue);
            mSurfaceView.requestRender();
        }
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
        ((BackgroundPartHelper)partBgHelper).applyPattern();
        updateOperations();
    }

    @Override
    public void randomOperations() {
        // Any open modal is closed before values are randomized.
        dismissViewModal();

        if(randomOpsSet != null) {
            for (String op : randomOpsSet) {
                // This loop acts only on the background value; it ignores other values.
                if (OP_VALUE_BACKGROUND.equals(op)) {
                    ((BackgroundPartHelper)partBgHelper).randomizePattern();
                }
            }
        }
        // The base randomization runs after the pattern change.
        super.randomOperations();
    }

    @Override
    public void updateCropPhoto() {
        // The crop result is read from a fixed cache file name. If that file is absent, nothing
        // changes.
        File file = new File(activity.getCacheDir(), ".crop.jpg");
        if (file.exists()) {
            String abspath = file.getAbsolutePath();
            // The first input, the surface text and the helper path all receive the same absolute
            // path.
            inputPaths.set(0, abspath);
            ((OverlayEditorGLSurfaceView)mSurfaceView).setCurrentText(abspath);
            ((CascadePartHelper)partBgHelper).setImagePath(file.getAbsolutePath());
        }
    }
}
