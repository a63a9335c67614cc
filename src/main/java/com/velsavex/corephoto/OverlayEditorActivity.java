/*
 * Editor screen backed by a CollageEditorHelper. It passes tilt, gallery and edit results to that
 * helper, and on back it unwinds fragment back stacks before quitting. It quits at once when the
 * helper reports an empty screen; otherwise it first asks for confirmation in a dialog, because
 * leaving drops unsaved work.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.camera.CollageEditorHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.ButtonDialogBuilder;

public class OverlayEditorActivity extends EditorActivity {

    public static final int EDIT_PIC_REQUEST = 2001;

    @Override
    protected void initHelper() {
        // onActivityResult and onBackPressed both cast helper to CollageEditorHelper, so it must
        // stay that type.
        helper = new CollageEditorHelper(this);
        baseHelper = helper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent in) {
        // Non-OK results are ignored before the intent is touched.
        if (resultCode != RESULT_OK) {
            return;
        }

        String[] paths;
        String outPath;
        switch (requestCode) {
            // TILT and EDIT results both hand the returned output path to changeImage.
            case TILT_PIC_REQUEST:
                outPath = in.getStringExtra("INTENT_OUT_PATH");
                ((CollageEditorHelper) helper).changeImage(outPath);
                break;
            case GALLERY_PIC_MULTIPLE_REQUEST:
                // Every picked path is passed on here, unlike the background case, which needs
                // exactly one.
                paths = in.getStringArrayExtra("INTENT_PATHS");
                ((CollageEditorHelper) helper).fillEmptyOverlays(paths);
                break;
            case GALLERY_BG_PIC_REQUEST:
                paths = in.getStringArrayExtra("INTENT_PATHS");
                // A null array or more than one path gives a toast instead of a background update.
                if (paths != null && paths.length == 1) {
                    ((CollageEditorHelper) helper).updateCurPhotoBackground(paths[0]);
                } else {
                    AppUtils.showToast(this,
                            "Error: Uri is empty, Please email us to fix it");
                }
                break;
            case EDIT_PIC_REQUEST:
                outPath = in.getStringExtra("INTENT_OUT_PATH");
                ((CollageEditorHelper) helper).changeImage(outPath);
                break;
            default:
                // Other request codes go to EditorActivity.
                super.onActivityResult(requestCode, resultCode, in);
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onBackPressed() {
        // Each press pops one level: first the platform fragment back stack, then the support one,
        // and only when both are empty does the helper decide whether to quit.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if(getSupportFragmentManager().getBackStackEntryCount() >0) {
            getSupportFragmentManager().popBackStack();
        } else if (helper.onBackPressed()) {
            // An empty screen has nothing to lose, so the activity finishes without asking.
            if (((CollageEditorHelper) helper).isScreenEmpty()) {
                finish();
            } else {
                // The dialog reports the pressed button in msg.arg1. Only the positive button
                // finishes; any other button leaves the editor open. The Handler binds to the main
                // looper, because back presses arrive on the UI thread.
                Message qMessage = Message.obtain(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case DialogInterface.BUTTON_POSITIVE:
                                OverlayEditorActivity.this.finish();
                                break;
                        }

                    }
                });

                ButtonDialogBuilder builder = new ButtonDialogBuilder(this,
                        R.string.title_warning, R.string.str_quit_without_saving,
                        android.R.string.cancel, android.R.string.ok,
                        qMessage);
                builder.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
