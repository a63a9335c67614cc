/*
 * Part menu that lists only three fixed items: effect (204), horizontal mirror (207) and vertical
 * mirror (208); construction and click handling are inherited from PhotoPartHelper.
 */
package com.velsavex.corephoto.d.c.collagemenu;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.d.c.partmenu.PhotoPartHelper;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;

public class MirrorEffectMenu extends PhotoPartHelper {

    public MirrorEffectMenu(EditorActivity activity, BaseEditorHelper mEditor, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, mEditor, surfaceView);
    }
    @Override
    protected void ensureOpsList() {
        // The list is created once and kept while menuItems stays non-null.
        if(menuItems == null) {
            menuItems = new ArrayList<OrderedItem>();
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png",     204));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png",   207));
            menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png",   208));
        }
    }
}
