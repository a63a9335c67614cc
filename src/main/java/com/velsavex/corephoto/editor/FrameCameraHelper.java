/*
 * Camera helper that always starts on the first frame and hides the settings, self-timer, frame
 * and r1 buttons. A random request changes only the effect and passes that effect alone to the
 * surface.
 */
package com.velsavex.corephoto.editor;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.base.CameraPhotoHelper;

public class FrameCameraHelper extends CameraPhotoHelper {

    public FrameCameraHelper(CameraActivity activity) {
        super(activity);

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Needs at least one frame, since get(0) throws on an empty list.
        curFrame = frames.get(0);

        toolbarView.findViewById(R.id.camera_settings_btn).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
        activity.findViewById(R.id.camera_frame_btn).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
    }


    @Override
    public void randomOperations() {
        // Calls the base randomEffect rather than the base randomOperations, then pushes only
        // curEffect to the surface.
        super.randomEffect();

        updateOperations();
    }

    protected void updateOperations(){
        mSurfaceView.setOperation(curEffect);
    }
}
