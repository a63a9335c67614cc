/*
 * Plugs a PipEditorHelper2 into CameraActivity, storing the same instance in both helper and
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor2.PipEditorHelper2;

public class CropHelperActivity extends CameraActivity {
    @Override
    protected void initHelper() {
        helper = new PipEditorHelper2(this);
        baseHelper = helper;
    }
}
