/*
 * Editor helper for a single-overlay surface with overlay rotation turned off. It starts on the
 * first effect and returns to it on reset. The width/height ratio comes from the intent, or 16:9
 * when the extra is absent. The surface gets a 0xffffff background when created. The menu puts the
 * effect item first, then the base items, then more-edit and random. A random request changes only
 * the effect.
 */
package com.velsavex.corephoto.editor;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.part.PartEditorHelper;
import com.velsavex.corephoto.surface.SingleOverlayGLSurface;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;

public class SingleOverlayEditorHelper extends BaseEditorHelper{

    public SingleOverlayEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new SingleOverlayGLSurface(activity, this, logInfo);

        ((OverlayEditorGLSurfaceView)mSurfaceView).setEnableOverlayRotate(false);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        curEffect = effects.get(0);

        // Without the extra, the ratio is 16/9 ≈ 1.778.
        whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", 16f/9f);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        curEffect = effects.get(0);

        toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);
    }


    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        ((OverlayEditorGLSurfaceView)mSurfaceView).setBackground(null, 0xffffff);

        updateOperations();
    }

    @Override
    protected void loadMenus(){
        if(menus==null) {
            menus = new ArrayList<>();

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            // Called after the effect item and before the last two, so whatever the base adds sits
            // between them; like the rest, it runs only while menus is null.
            super.loadMenus();

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
        }
    }


    @Override
    public void randomOperations() {

        // Only the effect is randomized, and only curEffect is passed to the surface.
        randomEffect();

        updateOperations();
    }

    protected void resetEdit(){
        ((PartEditorHelper)partEditorHelper).reset();

        curEffect = effects.get(0);

        updateOperations();
    }



    protected void updateOperations(){
        mSurfaceView.setOperation(curEffect);
    }
}
