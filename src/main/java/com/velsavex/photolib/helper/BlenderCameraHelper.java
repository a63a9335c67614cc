/*
 * Subclasses the core blender camera only to choose which settings mode its settings button sends.
 */
package com.velsavex.photolib.helper;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor2.CameraBlenderHelper;

/**
 * The blender camera of this app; its settings button opens the random operations of its mode.
 */
public class BlenderCameraHelper extends CameraBlenderHelper {

    public BlenderCameraHelper(CameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // Hands this camera's mode constant to the inherited goSettings(int).
        goSettings(EditorCameraSettingsActivity.MODE_BLENDER_CAMERA);
    }
}
