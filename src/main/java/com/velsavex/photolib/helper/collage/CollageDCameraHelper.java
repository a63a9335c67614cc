/*
 * Subclasses the core grid camera only to open the settings screen with a camera type and the
 * collage camera mode.
 */
package com.velsavex.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.collage.camera.CameraGridEditor;
import com.velsavex.photolib.R;

/**
 * The grid collage camera as the app shows it: its settings button opens this mode's settings.
 */
public class CollageDCameraHelper extends CameraGridEditor {

    public CollageDCameraHelper(CameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // The settings activity is found by a class name kept in a string resource.
        Intent intent = new Intent().setClassName(activity, activity.getString(R.string.activity_settings));
        // This sends TYPE_CAMERA, where the editor helpers send TYPE_EDITOR, and it builds the
        // intent itself rather than calling goSettings(int) as the other camera helpers do.
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_CAMERA);
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_COLLAGE_CAMERA);
        activity.startActivity(intent);
    }
}
