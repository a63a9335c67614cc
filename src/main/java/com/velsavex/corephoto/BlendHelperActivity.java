/*
 * Plugs a ShapeEditor into EditorActivity, storing the same instance in both helper and
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.ShapeEditor;

public class BlendHelperActivity extends EditorActivity {
    @Override
    protected void initHelper() {
        helper = new ShapeEditor(this);
        baseHelper = helper;
    }
}
