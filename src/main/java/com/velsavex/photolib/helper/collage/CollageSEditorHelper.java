package com.velsavex.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.camera.CollageEditor;

/**
 * Shape collage editor (curve layouts) over the core {@link CollageEditor}: after a save it opens
 * the preview of the written photo, and its settings button opens this mode's settings screen.
 */
public class CollageSEditorHelper extends CollageEditor {

    public CollageSEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent().setClassName(activity, "com.velsavex.photolib.PhotoPreviewActivity");
        intent.putExtra("INTENT_OUT_PATH", outputPath);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void goSettings() {
        Intent intent = new Intent().setClassName(activity, "com.velsavex.photolib.EditorAndCameraSettingsActivity");
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_EDITOR);
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_COLLAGE_EDITOR_S);
        activity.startActivity(intent);
    }
}
