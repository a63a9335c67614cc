/*
 * Subclasses the core main editor only to open the settings screen for this editor when the
 * settings button is pressed.
 */
package com.velsavex.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.MainEditorHelper;
import com.velsavex.photolib.R;

/**
 * The picture-in-picture editor as the app shows it: its settings button opens this mode's
 * settings.
 */
public class PipEditorHelper extends MainEditorHelper {

    public PipEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // The settings activity is found by a class name kept in a string resource, not by a class
        // reference.
        Intent intent = new Intent().setClassName(activity, activity.getString(R.string.activity_settings));
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_EDITOR);
        // Every editor helper sends TYPE_EDITOR, so this mode extra alone selects the PIP editor's
        // settings.
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_PIP_EDITOR);
        activity.startActivity(intent);
    }
}
