package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.ShapeEditorHelper;

/**
 * Blur editor screen: the photo through a shape over its blurred copy.
 */
public class BaseBlurEditorActivity extends EditorActivity {
    @Override
    protected void initHelper() {
        helper = new ShapeEditorHelper(this);
        baseHelper = helper;
    }
}
