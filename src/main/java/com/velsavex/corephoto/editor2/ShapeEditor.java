/*
 * Configures the base editor for shape layouts, with a ShapeEditorSurface, a SplitBlurHelper as
 * background helper and a ShapeHelper for the shape menu. The shape helper is created in
 * initHelper after base setup, and onMenuClick, onSurfaceChanged and randomOperations all use it,
 * so they depend on initHelper having run. The entry with order OP_TYPE_SHAPES makes the shape
 * helper current, and other orders go to the base class. The effect is fixed to the first one in
 * initHelper and sent to the surface by updateOperations.
 */
package com.velsavex.corephoto.editor2;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.part.shape.ShapeHelper;
import com.velsavex.corephoto.part.shape.SplitBlurHelper;
import com.velsavex.corephoto.surface.ShapeEditorSurface;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;

import java.util.ArrayList;

public class ShapeEditor extends BaseEditorHelper {

    /**
     * Order code of the shape menu entry, matched in onMenuClick.
     */
    private static final int OP_TYPE_SHAPES = 101;
    /**
     * String values compared against the random-ops set in randomOperations.
     */
    private static final String OP_VALUE_SHAPE = "10";
    private static final String OP_VALUE_BG = "11";

    private ShapeHelper partShapeHelper;

    public ShapeEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createPartBgHelper() {
        // Serves as the background helper, and onSurfaceChanged and randomOperations cast it to
        // BackgroundPartHelper.
        partBgHelper = new SplitBlurHelper((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new ShapeEditorSurface(activity, this, logInfo);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // Reads effects after base setup, so the list must be non-empty here.
        curEffect = effects.get(0);
        partShapeHelper = new ShapeHelper((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);
        // Operations are initialized right after construction, before any menu click or surface
        // callback uses this helper.
        partShapeHelper.initOps();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadMenus() {
        // Built only once. The third argument is the order code used in onMenuClick.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_shape.png", OP_TYPE_SHAPES));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on each resume, and 41 is the key passed for this editor.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(41, activity);
    }

    @Override
    public void onMenuClick(int index) {
        // The modal is dismissed before the bounds check, so an out-of-range index still closes
        // it.
        dismissViewModal();
        if (index >= menus.size()) {
            return;
        }

        OrderedItem menu = (OrderedItem) menus.get(index);

        switch (menu.getOrder()) {
            case OP_TYPE_SHAPES:
                // Stores the shape helper as the current part helper, then calls selectOperation
                // on it with null.
                curPartHelper = partShapeHelper;
                curPartHelper.selectOperation(null);
                break;
            default:
                super.onMenuClick(index);
                break;
        }
    }

    @Override
    public void onSurfaceChanged() {
        // Shape and pattern are applied before the base handling runs, which is the reverse of
        // CascadeEditor's order.
        partShapeHelper.applyShape();
        ((BackgroundPartHelper)partBgHelper).applyPattern();
        super.onSurfaceChanged();
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // Pushes the current effect once the surface exists.
        updateOperations();
    }

    @Override
    public void randomOperations() {
        // Each set value that matches triggers its randomization, and non-matching values are
        // skipped.
        if(randomOpsSet != null) {
            for (String op : randomOpsSet) {
                if (OP_VALUE_SHAPE.equals(op)) {
                    partShapeHelper.randomizeShape();
                } else if (OP_VALUE_BG.equals(op)) {
                    ((BackgroundPartHelper)partBgHelper).randomizePattern();
                }
            }
        }
        // The base randomization runs after the shape and pattern changes.
        super.randomOperations();
    }

    @Override
    protected void updateOperations() {
        // Sends only curEffect to the surface.
        mSurfaceView.setOperation(curEffect);
    }
}
