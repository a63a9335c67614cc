/*
 * Subclasses the core PIP editor only to choose the settings mode its settings button sends.
 */
package com.velsavex.photolib.helper;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor2.PipEditorHelper2;

/**
 * The PIP camera of this app; its settings button opens the random operations of its mode.
 */
public class PipCameraHelper extends PipEditorHelper2 {

    public PipCameraHelper(CameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // Hands the PIP camera's mode constant to the inherited goSettings(int).
        goSettings(EditorCameraSettingsActivity.MODE_PIP_CAMERA);
    }
}
