/*
 * Shared base for the editor and camera screens. onCreate calls the subclass's initUI to set the
 * layout, looks up the busy indicator, then either builds the helper or asks for permission, and
 * tries again from the permission callback. Button clicks pass a 300 ms debounce and a busy-layer
 * check before reaching the helper. Pause, resume and memory-trim events go to the helper once it
 * exists. A preview screen that returns the done flag makes this activity finish and pass the same
 * flag on.
 */
package com.velsavex.corephoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.editor.base.BaseUIHelper;
import com.velsavex.corephoto.logging.Logger;

public class BaseEditorAndCameraActivity extends AppCompatActivity {
    protected static final String TAG = "BaseEditorAndCameraActivity";
    private View busyPb;
    /**
     * Time of the last accepted click in epoch milliseconds; it starts at 0, so the first click
     * always passes.
     */
    private long lastClickTime;
    /**
     * Stays null until permission is granted and the subclass's initHelper assigns it, so the
     * lifecycle forwarders check it for null.
     */
    protected BaseUIHelper baseHelper;


    /**
     * Either builds the helper now or asks for permission; subclasses supply both the check and
     * the request.
     */
    private void initHelperIfPermitted() {
        if(!isPermissionGranted())
            requestPermission();
        else
            initHelper();
    }

    public void hideBusyLayer() {
        // Posted to the UI thread so worker threads can call it; the null check covers calls made
        // before onCreate has found the view.
        this.runOnUiThread(() -> {
            if (null != busyPb && busyPb.getVisibility() == View.VISIBLE)
                busyPb.setVisibility(View.GONE);
        });
    }

    public void initAd() {
        initAdv();
    }

    protected void initAdv() {
    }

    protected void initHelper() {
    }

    protected void initUI() {
    }

    protected boolean isPermissionGranted() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a preview result whose done flag is true finishes this screen, and the same flag is
        // passed on to whichever activity started this one.
        if (resultCode == RESULT_OK) {
            if (requestCode == BaseUIHelper.REQ_FOR_PREVIEW) {
                boolean isDone = false;
                if (null != intent) {
                    isDone = intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false);
                }
                if (isDone) {
                    Intent result = new Intent();
                    result.putExtra("INTENT_DONE_TO_FINISH", true);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        }
    }

    public void onBtnClick(View view) {
        long time = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1200 ms are 200 apart, so the second is dropped; a click
        // at 1300 ms is 300 apart and passes, because lastClickTime only moves on accepted clicks.
        if (time - lastClickTime < 300) {  //0.3 second, disable click spamming
            return;
        }
        lastClickTime = time;

        // Clicks are also ignored while the busy indicator shows, but lastClickTime has already
        // been updated, so the 300 ms window restarts anyway.
        View busyView = findViewById(R.id.busy_pb);
        int visibility = busyView.getVisibility();
        if (visibility == View.VISIBLE) {
            Logger.log(TAG, "Busy layer showing: return");
            return;
        }

        baseHelper.onBtnClick(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI has to run first so that the layout holding busy_pb exists before the lookup.
        initUI();
        busyPb = findViewById(R.id.busy_pb);
        initHelperIfPermitted();
    }

    @Override
    protected void onPause() {
        if (null != baseHelper)
            baseHelper.onActivityPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Tries again only when the subclass check now passes; after a denial the helper stays
        // unbuilt.
        if(isPermissionGranted())   {
            initHelperIfPermitted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != baseHelper)
            baseHelper.onActivityResume();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.log(TAG, "onTrimMemory() level:" + level);
        if (null != baseHelper)
            baseHelper.setTrimMemoryLevel(level);
    }

    protected void requestPermission() {
    }

    public void showBusyLayer() {
        this.runOnUiThread(() -> {
            if (null != busyPb && busyPb.getVisibility() == View.GONE)
                busyPb.setVisibility(View.VISIBLE);
        });
    }
}
