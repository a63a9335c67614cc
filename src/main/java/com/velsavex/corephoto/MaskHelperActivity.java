/*
 * Plugs a ShapeEditorHelper2 into CameraActivity, storing the same instance in both helper and
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor2.ShapeEditorHelper2;

public class MaskHelperActivity extends CameraActivity {
    @Override
    protected void initHelper() {
        helper = new ShapeEditorHelper2(this);
        baseHelper = helper;
    }
}
