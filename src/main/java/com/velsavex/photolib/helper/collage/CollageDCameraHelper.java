package com.velsavex.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.collage.camera.CameraGridEditor;

/**
 * Grid collage camera over the core {@link CameraGridEditor}: after the last cell is shot it opens
 * the preview of the saved grid, and its settings button opens the collage camera's settings.
 */
public class CollageDCameraHelper extends CameraGridEditor {

    public CollageDCameraHelper(CameraActivity activity) {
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
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_CAMERA);
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_COLLAGE_CAMERA);
        activity.startActivity(intent);
    }
}
