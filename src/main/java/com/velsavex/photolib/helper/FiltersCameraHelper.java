/*
 * Adds nothing to FrameCameraHelper: with no override, all behaviour, the settings button
 * included, is inherited.
 */
package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.FrameCameraHelper;

/**
 * The filters camera of this app: effects on the default camera's settings.
 */
public class FiltersCameraHelper extends FrameCameraHelper {

    public FiltersCameraHelper(CameraActivity activity) {
        super(activity);
    }
}
