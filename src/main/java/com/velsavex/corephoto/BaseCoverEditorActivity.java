package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.SingleOverlayEditorHelper;

/**
 * Cover editor screen: one photo in the cover's ratio (INTENT_EDITOR_RATIO, 16:9 by default).
 */
public class BaseCoverEditorActivity extends EditorActivity {
    @Override
    protected void initHelper() {
        helper = new SingleOverlayEditorHelper(this);
        baseHelper = helper;
    }
}
