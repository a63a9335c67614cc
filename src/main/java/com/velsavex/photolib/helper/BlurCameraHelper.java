/*
 * Subclasses the core shape camera only to choose the settings mode its settings button sends.
 */
package com.velsavex.photolib.helper;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.ShapeCameraHelper;

/**
 * The blur camera of this app; its settings button opens the random operations of its mode.
 */
public class BlurCameraHelper extends ShapeCameraHelper {

    public BlurCameraHelper(CameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // Hands the blur camera's mode constant to the inherited goSettings(int).
        goSettings(EditorCameraSettingsActivity.MODE_BLUR_CAMERA);
    }
}
