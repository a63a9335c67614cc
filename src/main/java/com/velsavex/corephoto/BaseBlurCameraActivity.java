package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.ShapeCameraHelper;

/**
 * Camera screen whose helper is a ShapeCameraHelper (the blur camera).
 */
public class BaseBlurCameraActivity extends CameraActivity {
    @Override
    protected void initHelper() {
        helper = new ShapeCameraHelper(this);
        // baseHelper holds the same object as helper.
        baseHelper = helper;
    }
}
