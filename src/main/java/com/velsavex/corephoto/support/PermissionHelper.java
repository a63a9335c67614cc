/*
 * Checks and requests the storage and camera runtime permissions, showing a rationale dialog
 * through ButtonDialogBuilder when the platform reports that the user should see one.
 * requestPermissions and requestWriteStoragePermission do nothing when the permissions are already
 * granted. Otherwise they either show a rationale or call ActivityCompat.requestPermissions
 * directly, with request code 100 for both permissions, 101 for storage alone and 102 for camera
 * alone; the activity receives the outcome in onRequestPermissionsResult under that code. Each
 * rationale dialog reports the pressed button through a Message to an anonymous Handler: OK
 * re-requests that single permission, and Cancel finishes the activity only when isMainActivity is
 * true.
 */
package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.view.ButtonDialogBuilder;

public class PermissionHelper {

    public static void requestPermissions(final Activity activity, final boolean isMainActivity) {
        // Check if we have write and camera permissions
        int storagePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int cameraPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);

        // Either missing permission is enough to proceed; for example, storage granted and camera
        // denied still enters this branch.
        if (storagePermission != PackageManager.PERMISSION_GRANTED ||
                cameraPermission != PackageManager.PERMISSION_GRANTED) {

            boolean shouldShowStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean shouldShowCameraRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
            // The storage rationale wins when both apply, and each rationale re-requests only its
            // own permission, so this call never asks for the other one after a rationale.
            if (shouldShowStorageRationale) {
                showStorageRationale(activity, isMainActivity);
            } else if (shouldShowCameraRationale) {
                showCameraRationale(activity, isMainActivity);
            } else {
                // Both permissions are requested together under code 100 when no rationale is due,
                // which also covers a first launch.
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        100);
            }
        }
    }


    public static boolean hasWriteStoragePermission(Context context) {
        // Check if we have write permission
        int result = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestWriteStoragePermission(final Activity activity, final boolean isMainActivity) {
        // Check if we have write permission
        int result = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result != PackageManager.PERMISSION_GRANTED) {

            // Returns false on a first request and after the user chose not to be asked again, so
            // both of those cases go straight to the system prompt.
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldShowRationale) {
                showStorageRationale(activity, isMainActivity);
            } else {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        }
    }

    /**
     * True only when both permissions are granted.
     */
    public static boolean hasPermissions(Context context) {
        return hasCameraPermission(context) && hasWriteStoragePermission(context);
    }

    public static boolean hasCameraPermission(Context context) {
        // Check if we have camera permission
        int result = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    private static void showStorageRationale(final Activity activity, final boolean isMainActivity) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread; the pressed button is read from arg1, so
        // ButtonDialogBuilder must fill arg1 before sending the message.
        Message message = Message
                .obtain(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(
                                        activity,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        101);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Cancel closes the activity only for the main screen; any other
                                // arg1 value, including a neutral button, falls through without
                                // action.
                                if (isMainActivity) {
                                    activity.finish();
                                }
                                break;
                        }
                    }
                });
        new ButtonDialogBuilder(activity, R.string.permission_write_request, R.string.permission_request_write_external_storage, android.R.string.cancel, android.R.string.ok, message)
                .show();
    }


    private static void showCameraRationale(final Activity activity, final boolean isMainActivity) {
        Message message = Message
                .obtain(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Uses code 102 so the activity can tell a camera-only result
                                // apart from the combined request and the storage-only request.
                                ActivityCompat.requestPermissions(
                                        activity,
                                        new String[]{Manifest.permission.CAMERA},
                                        102);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (isMainActivity) {
                                    activity.finish();
                                }
                                break;
                        }
                    }
                });
        new ButtonDialogBuilder(activity, R.string.permission_camera_request, R.string.permission_request_camera, android.R.string.cancel, android.R.string.ok, message)
                .show();
    }


}
