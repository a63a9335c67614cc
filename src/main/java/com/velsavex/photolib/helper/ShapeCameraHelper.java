/*
 * Subclasses the core shape editor only to choose the settings mode its settings button sends.
 */
package com.velsavex.photolib.helper;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor2.ShapeEditorHelper2;

/**
 * The shape camera of this app; its settings button opens the random operations of its mode.
 */
public class ShapeCameraHelper extends ShapeEditorHelper2 {

    public ShapeCameraHelper(CameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // Hands the shape camera's mode constant to the inherited goSettings(int).
        goSettings(EditorCameraSettingsActivity.MODE_SHAPE_CAMERA);
    }
}
