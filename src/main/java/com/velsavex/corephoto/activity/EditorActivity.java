/*
 * Editor screen that builds its editor helper once storage-write permission is held and passes
 * results from the camera, gallery, crop and tilt screens into that helper. Request codes it does
 * not handle fall through to the base class. Back first pops the framework or support fragment
 * back stack. Only when no fragments are left does it ask the helper, and a true answer shows a
 * quit-without-saving dialog whose positive button finishes the activity.
 */
package com.velsavex.corephoto.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.view.ButtonDialogBuilder;

public class EditorActivity extends BaseEditorAndCameraActivity {
    /**
     * Static count of live instances, raised in onCreate and lowered in onDestroy.
     */
    public static int numOfInstances = 0;
    public static final int GALLERY_PIC_REQUEST = 1002;
    public static final int CAMERA_PIC_REQUEST = 1001;
    public static final int GALLERY_PIC_MULTIPLE_REQUEST = 1003;
    public static final int GALLERY_BG_PIC_REQUEST = 1005;
    public static final int CROP_PIC_REQUEST = 1004;
    public static final int TILT_PIC_REQUEST = 1006;

    protected BaseEditorHelper helper;

    @Override
    protected void initHelper() {
        baseHelper = helper = new BaseEditorHelper(this);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_editor);
    }

    @Override
    protected boolean isPermissionGranted() {
        return PermissionHelper.hasWriteStoragePermission(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK, cancellations included, are ignored here and never reach
        // the base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_PIC_REQUEST:
                    // The path is read from the INTENT_OUT_PATH extra and handed to the helper.
                    helper.changeOrAddImage(intent.getStringExtra("INTENT_OUT_PATH"));
                    break;
                case GALLERY_PIC_REQUEST://load from one gallery pic
                    String[] filePaths = intent.getStringArrayExtra("INTENT_PATHS");
                    // Exactly one path is needed; a null array, an empty array or several paths
                    // all show the error toast.
                    if (null != filePaths && filePaths.length == 1) {
                        helper.changeOrAddImage(filePaths[0]);
                    } else {
                        AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                    }
                    break;

                case CROP_PIC_REQUEST:
                    // Crop and tilt results carry no data that is read here; the helper is only
                    // told to refresh.
                    helper.updateCropPhoto();
                    break;
                case TILT_PIC_REQUEST:
                    helper.updateTiltPhoto();
                    break;
                default: {
                    // Any other code goes to the base class, which acts only on its preview
                    // request.
                    super.onActivityResult(requestCode, resultCode, intent);
                    break;
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {


        // Framework fragments are checked before support fragments, and each press pops only one
        // entry.
        if (getFragmentManager().getBackStackEntryCount() > 0)// default framework
        {
            getFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // A missing helper means permission was never granted, so the screen just closes.
            if (null == helper) {
                super.onBackPressed();
            } else if (helper.onBackPressed()) {
                // The Handler receives the dialog choice in msg.arg1; the negative branch does
                // nothing, so the editor stays open.
                Message msg = Message.obtain(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                EditorActivity.this.finish();
                            }
                            break;
                            case DialogInterface.BUTTON_NEGATIVE: {
                            }
                            break;
                        }
                    }
                });

                ButtonDialogBuilder builder = new ButtonDialogBuilder(this,
                        R.string.title_warning,
                        R.string.str_quit_without_saving,
                        android.R.string.cancel,
                        android.R.string.ok,
                        msg
                );
                builder.show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //pan the window when the soft keyboard shows
        ++numOfInstances;
    }

    @Override
    protected void onDestroy() {
        --numOfInstances;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The helper is built only after permission is granted, so the key does nothing if it
            // arrives before that.
            if (null != helper) {
                helper.trackballClicked();
            }
            // The key is consumed even without a helper, so the default key handling never sees
            // it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void requestPermission() {
        PermissionHelper.requestWriteStoragePermission(this,true);
    }
}
