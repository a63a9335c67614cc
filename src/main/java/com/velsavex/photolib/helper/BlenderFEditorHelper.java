/*
 * Subclasses the core blur-frame editor only to choose the settings screen, type and mode that its
 * settings button opens.
 */
package com.velsavex.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.BlurFrameEditorHelper;
import com.velsavex.photolib.R;

/**
 * The blender-F editor (the free frame collage with blur-edged photos) as the app shows it: its
 * settings button opens the settings of the frame collage mode.
 */
public class BlenderFEditorHelper extends BlurFrameEditorHelper {

    public BlenderFEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // The target activity's class name comes from a string resource rather than a class
        // reference.
        Intent intent = new Intent().setClassName(activity, activity.getString(R.string.activity_settings));
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_EDITOR);
        // This is the same mode that CollageFEditorHelper sends, so both editors open the same
        // settings.
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_COLLAGE_EDITOR_F);
        activity.startActivity(intent);
    }
}
