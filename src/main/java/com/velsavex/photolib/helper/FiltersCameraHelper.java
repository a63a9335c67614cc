package com.velsavex.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.FrameCameraHelper;

/**
 * The filters camera of this app: the core helper, with the preview after a capture and the settings of
 * its mode.
 */
public class FiltersCameraHelper extends FrameCameraHelper {

    public FiltersCameraHelper(CameraActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        // Request 1 lets the preview's home button close this screen too.
        Intent intent = new Intent().setClassName(activity, "com.velsavex.photolib.PhotoPreviewActivity");
        intent.putExtra("INTENT_OUT_PATH", outputPath);
        activity.startActivityForResult(intent, REQ_FOR_PREVIEW);
    }

    @Override
    protected void goSettings() {
        Intent intent = new Intent().setClassName(activity, "com.velsavex.photolib.EditorAndCameraSettingsActivity");
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_CAMERA);
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_DEFAULT_CAMERA);
        activity.startActivity(intent);
    }
}
