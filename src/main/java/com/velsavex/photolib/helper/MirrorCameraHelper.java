/*
 * Subclasses the core mirror camera only to choose the settings mode its settings button sends.
 */
package com.velsavex.photolib.helper;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor2.CameraMirrorHelper;

/**
 * The mirror camera of this app; its settings button opens the random operations of its mode.
 */
public class MirrorCameraHelper extends CameraMirrorHelper {

    public MirrorCameraHelper(CameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // Hands the mirror camera's mode constant to the inherited goSettings(int).
        goSettings(EditorCameraSettingsActivity.MODE_MIRROR_CAMERA);
    }
}
