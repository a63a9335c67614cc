package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.PlainOverlayEditorHelper;

/**
 * Filters editor screen: one photo on white with effects, stickers, text and drawing.
 */
public class BaseFiltersEditorActivity extends EditorActivity {
    @Override
    protected void initHelper() {
        helper = new PlainOverlayEditorHelper(this);
        baseHelper = helper;
    }
}
