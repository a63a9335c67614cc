/*
 * Sends the shape collage editor's settings button to this mode's settings: goSettings, which the
 * inherited editor calls, starts the settings activity with the editor type and the collage S mode
 * as extras.
 */
package com.velsavex.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.camera.CollageEditor;
import com.velsavex.photolib.R;

/**
 * The shape collage editor (curve layouts) as the app shows it: its settings button opens this
 * mode's settings.
 */
public class CollageSEditorHelper extends CollageEditor {

    public CollageSEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // The target class name is read from a string resource and resolved in the activity's own
        // package.
        Intent intent = new Intent().setClassName(activity, activity.getString(R.string.activity_settings));
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_EDITOR);
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_COLLAGE_EDITOR_S);
        activity.startActivity(intent);
    }
}
