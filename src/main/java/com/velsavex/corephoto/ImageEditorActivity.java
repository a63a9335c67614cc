package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor2.CameraMirrorHelper;

/**
 * Camera screen whose helper is a CameraMirrorHelper.
 */
public class ImageEditorActivity extends CameraActivity {
    @Override
    protected void initHelper() {
        helper = new CameraMirrorHelper(this);
        // baseHelper holds the same object as helper.
        baseHelper = helper;
    }
}
