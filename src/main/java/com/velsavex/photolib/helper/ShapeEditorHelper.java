/*
 * Subclasses the core shape editor only to open the settings screen with this editor's type and
 * mode.
 */
package com.velsavex.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.ShapeEditor;
import com.velsavex.photolib.R;

/**
 * The shape editor (the photo inside a shape over a split blur) as the app shows it: its settings
 * button opens this mode's settings.
 */
public class ShapeEditorHelper extends ShapeEditor {

    public ShapeEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goSettings() {
        // The target activity's class name comes from a string resource rather than a class
        // reference.
        Intent intent = new Intent().setClassName(activity, activity.getString(R.string.activity_settings));
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_EDITOR);
        // The editor type is shared by all editor helpers; this mode extra picks the shape
        // editor's settings.
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_SHAPE_EDITOR);
        activity.startActivity(intent);
    }
}
