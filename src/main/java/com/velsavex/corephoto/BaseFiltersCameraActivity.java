package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.FrameCameraHelper;

/**
 * Camera screen whose helper is a FrameCameraHelper (effects only).
 */
public class BaseFiltersCameraActivity extends CameraActivity {
    @Override
    protected void initHelper() {
        helper = new FrameCameraHelper(this);
        // baseHelper holds the same object as helper.
        baseHelper = helper;
    }
}
