package com.velsavex.corephoto;

import com.velsavex.corephoto.editor.BlurFrameEditorHelper;

/**
 * Blender-F editor screen: the frame editor with a blur overlay surface; its results (1003, 1005,
 * 1006, 2001) are handled by BackgroundEditorActivity.
 */
public class BaseBlenderFEditorActivity extends BackgroundEditorActivity {
    @Override
    protected void initHelper() {
        helper = new BlurFrameEditorHelper(this);
        baseHelper = helper;
    }
}
