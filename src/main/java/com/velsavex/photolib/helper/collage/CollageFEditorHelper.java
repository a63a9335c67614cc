/*
 * Subclasses the core frame editor only to open the settings screen with this editor's type and
 * mode when the settings button is pressed.
 */
package com.velsavex.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.camera.FrameEditorHelper;
import com.velsavex.photolib.R;

/**
 * The free collage editor (photos over a frame) as the app shows it: its settings button opens
 * this mode's settings.
 */
public class CollageFEditorHelper extends FrameEditorHelper {

    public CollageFEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // The settings activity is named by a string resource, so no compile-time class reference
        // is needed.
        Intent intent = new Intent().setClassName(activity, activity.getString(R.string.activity_settings));
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_EDITOR);
        // BlenderFEditorHelper sends this same mode, so the two editors open the same settings.
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_COLLAGE_EDITOR_F);
        activity.startActivity(intent);
    }
}
