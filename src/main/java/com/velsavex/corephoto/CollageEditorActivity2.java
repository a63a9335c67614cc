package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.MirrorEditorHelper2;

/**
 * Mirror editor screen, whose helper is a MirrorEditorHelper2.
 */
public class CollageEditorActivity2 extends EditorActivity {
    @Override
    protected void initHelper() {
        helper = new MirrorEditorHelper2(this);
        baseHelper = helper;
    }
}
