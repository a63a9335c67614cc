/*
 * Camera screen that builds its camera helper only once both camera and storage-write permission
 * are held. It also keeps the latest device angle from an orientation listener, which
 * getOrientation returns. The listener is created in onCreate, enabled on resume and disabled on
 * pause, so the angle only updates while the screen is in the foreground.
 */
package com.velsavex.corephoto.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.editor.base.CameraPhotoHelper;
import com.velsavex.corephoto.support.PermissionHelper;

public class CameraActivity extends BaseEditorAndCameraActivity {
    protected static final String TAG = "BaseCameraActivity";
    private int orientation;
    protected CameraPhotoHelper helper;
    private OrientationEventListener orientationEventListener;

    public int getOrientation() {
        return orientation;
    }

    @Override
    protected void initHelper() {
        // Stored in both the camera-typed field and the base field, so the base class's forwarding
        // reaches the same object.
        baseHelper = helper = new CameraPhotoHelper(this);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_camera);
    }

    @Override
    protected boolean isPermissionGranted() {
        return PermissionHelper.hasCameraPermission(this)&& PermissionHelper.hasWriteStoragePermission(this);
    }

    @Override
    public void onBackPressed() {
        // Before the helper exists, back works as usual; after that, the default handling runs
        // only when the helper returns true.
        if (null == helper || helper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int angle) {
                // Angle in degrees, or ORIENTATION_UNKNOWN (-1) when the device lies flat.
                orientation = angle;
            }
        };
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause Start");
        orientationEventListener.disable();
        super.onPause();
        Log.d(TAG, "onPause End");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume Start");
        orientationEventListener.enable();
        Log.d(TAG, "onResume End");
    }

    @Override
    protected void requestPermission() {
        PermissionHelper.requestPermissions(this,true);
    }
}
