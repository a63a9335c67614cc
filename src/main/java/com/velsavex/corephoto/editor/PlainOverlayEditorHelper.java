/*
 * Editor helper for a plain overlay surface. It starts on the first effect and takes the
 * width/height ratio from the intent, or otherwise from the first input image's pixel size. It
 * builds a fixed six-item menu and shows reset while hiding change, settings and random. When the
 * surface is created, and again on reset, it sets a 0xffffff background with no image and
 * reapplies the current effect.
 */
package com.velsavex.corephoto.editor;

import android.graphics.BitmapFactory;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.part.PartEditorHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.PlainOverlayGLSurface;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;

public class PlainOverlayEditorHelper extends BaseEditorHelper {

    public PlainOverlayEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new PlainOverlayGLSurface(activity,this,logInfo);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // Needs a non-empty effects list.
        curEffect = effects.get(0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the image size into outWidth/outHeight without loading the
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPaths.get(0), options);
        // The intent extra wins when present; otherwise a 4000x3000 image gives 4000/3000 ≈ 1.333.
        // The fallback is computed either way, so the first input path is read even when the extra
        // is set.
        whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", options.outWidth*1f/options.outHeight);

        Logger.log("BaseEditorHelper", "FiltersEditorHelper() wHRatio:" + whRatio);

    }

    protected void initToolbar(){
        super.initToolbar();

        toolbarView.findViewById(R.id.action_change).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);
    }

    protected void loadMenus(){
        // Built only on the first call; later calls keep the existing list unchanged.
        if(menus==null) {
            menus = new ArrayList<>();

            // The third argument is the order value that menu clicks dispatch on, and it differs
            // from list position: text is third in the list but has order 5.
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        ((OverlayEditorGLSurfaceView)mSurfaceView).setBackground(null, 0xffffff);

        updateOperations();
    }

    protected void resetEdit(){
        ((PartEditorHelper)partEditorHelper).reset();

        curEffect = effects.get(0);

        updateOperations();
    }

}
