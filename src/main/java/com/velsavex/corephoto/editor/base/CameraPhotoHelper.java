/*
 * Handles the camera screen: picks where a captured photo is written, routes button clicks,
 * records the chosen effect or frame, and saves each image as it arrives. initHelper sets the
 * shared doneToFinish, outputPath and outputUri, and onImageReady reads them. For a capture
 * request, the photo is saved to the generated path and copied to a caller's content Uri, or saved
 * to a caller's file path outside app data. After saving, the activity either returns a result and
 * finishes, or opens the gallery and makes a fresh path for the next shot.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraPhotoHelper extends CameraUIHelper {
    protected static final String TAG = "CameraBaseHelper";

    /**
     * Read from the launch extras and forced true by a capture request; when true, onImageReady
     * finishes the activity instead of preparing another shot.
     */
    private boolean doneToFinish; // marker to quit the activity
    private Uri outputUri; // content Uri supplied by a capture request, if any
    public CameraPhotoHelper(CameraActivity activity){
        super(activity);
    }
    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CameraSurfaceView(activity,this,logInfo);
    }


    @Override
    protected  void initHelper(){
        super.initHelper();
        // The timestamped name gives each capture its own file under the app root folder.
        outputPath = new File(AppUtils.getInstance().getRootFolder(),AppUtils.getTimeStamp() + ".jpg").getAbsolutePath();
        if(activity.getIntent()!=null&&activity.getIntent().getExtras()!=null) {
            doneToFinish = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        }
        // started by another app to capture a single image
        Intent intent = activity.getIntent();
        if(intent!=null&&intent.getAction()!=null&&intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)){
            // "output" is the key MediaStore uses for the caller's target; a missing or non-Uri
            // value leaves the default path.
            Parcelable p = intent.getParcelableExtra("output");
            doneToFinish = true;
            if(p instanceof Uri){
                if(ContentResolver.SCHEME_CONTENT.equals(((Uri)p).getScheme())) {
                    outputUri = (Uri) p;
                }
                // When the Uri is a content Uri, outputUri is already set, so this path is ignored
                // by the check below.
                String requestedPath = ((Uri)p).getPath();
                // A caller-supplied content Uri receives a copy of the saved image; a file Uri is
                // used only when it points outside this app's private data; otherwise the
                // generated timestamped path stays.
                if(outputUri == null && isOutsideAppData(requestedPath)) {
                    outputPath = requestedPath;
                }
            }
            else{

                // The null check skips layouts that lack this view.
                if(activity.findViewById(R.id.camera_r1_btn)!=null ) {
                    activity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
                }
            }
        }

    }
    /**
     * Streams the saved file to the Uri in 8 KB chunks; try-with-resources closes both streams. A
     * null stream from the resolver becomes an IOException that onImageReady catches.
     */
    private void copyToUri(String path, Uri uri) throws IOException {
        try (InputStream in = new FileInputStream(path);
             OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("No output stream for " + uri);
            }
            byte[] buf = new byte[8192];
            int n;
            // The loop ends when read returns -1 at end of file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Canonical paths resolve symlinks and ".." parts, so a path that climbs back into the data
     * directory still counts as inside. Appending the separator keeps a sibling directory whose
     * name only starts with the data directory's name from matching. A null path or a resolution
     * failure returns false, so the default path stays.
     */
    private boolean isOutsideAppData(String path) {
        if (path == null) {
            return false;
        }
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return !(target.equals(dataDir) || target.startsWith(dataDir + File.separator));
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onActivityPause() {
        // The camera layer is hidden before the surface pauses.
        hideCameraLayer();
        mSurfaceView.onPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloaded on every resume so changes made on the settings screen take effect on return.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(1,activity);
        hideCameraLayer();
        mSurfaceView.onResume();
    }
    @Override
    public void onSurfaceCreated(){
        super.onSurfaceCreated();
        updateCameraParams();
        // The flash list and layer are view work, so they are posted to the UI thread.
        activity.runOnUiThread(() -> {
            populateFlashModes();
            showCameraLayer();
        });
    }

    @Override
    public void onBtnClick(int viewId) {
        if (viewId == R.id.camera_switch_btn) {
            switchCamera();

        } else if (viewId == R.id.camera_capture_ib) {
            startTakePicture();

        } else if (viewId == R.id.camera_random_btn) {
            // Resets the operation type before random operations are applied.
            curOpType = OP_TYPE_EMPTY;
            randomOperations();
        } else if (viewId == R.id.camera_effect_btn) {
            // The grid opens only after the dismiss animation ends; curOps and curOpIndex are set
            // first so the grid can mark the current effect, and indexOf yields -1 when it is not
            // in the list.
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = effects;
                    curOpIndex = effects.indexOf(curEffect);
                    showOperationGrid(OP_TYPE_EFFECT);
                }
            });
        } else if (viewId == R.id.camera_frame_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = frames;
                    curOpIndex = frames.indexOf(curFrame);
                    showOperationGrid(OP_TYPE_FRAME);
                }
            });
        }else if(viewId==R.id.camera_quit){
            activity.onBackPressed();
        }
        else {
            super.onBtnClick(viewId);
        }
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        try {
            // A null bitmap skips saving, but the base class is still notified below.
            if(bitmap!=null) {
                // Rotating before saving makes the file match the device orientation.
                bitmap = AppUtils.rotateBitmapByAngle(bitmap, activity.getOrientation());
                AppUtils.getInstance().saveBitmap(bitmap, outputPath);
                if(outputUri != null) {
                    copyToUri(outputPath, outputUri);
                }
                if(doneToFinish){
                    Intent data = new Intent();
                    // The file path is returned even when the image was also copied to the
                    // caller's Uri.
                    data.putExtra("INTENT_OUT_PATH",outputPath);
                    activity.setResult(Activity.RESULT_OK,data);
                    activity.finish();
                }
                else {
                    if (PreferenceStore.getInstance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true)){
                        goGallery();
                    }
                    // A new path keeps the next capture from overwriting this one.
                    outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.getTimeStamp() + ".jpg").getAbsolutePath();
                }
            }

        } catch (IOException e) {
            // A failed save or copy is only printed: no result is set and the activity stays open.
            e.printStackTrace();
        }
        // Runs after a successful save and after a caught IOException alike.
        super.onImageReady(null);
    }

    /**
     * Opens the settings screen, named by a string resource, on the camera settings of the given
     * mode: the random operations that onActivityResume reads.
     */
    protected void goSettings(int mode) {
        Intent intent = new Intent().setClassName(activity, activity.getString(R.string.activity_settings));
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_CAMERA);
        intent.putExtra("INTENT_SETTINGS_MODE", mode);
        activity.startActivity(intent);
    }

    @Override
    protected void goSettings() {
        // Without an explicit mode, the settings open on the default camera mode.
        goSettings(EditorCameraSettingsActivity.MODE_DEFAULT_CAMERA);
    }

    @Override
    public void onOperationClick(int position) {
        // A position past the list end changes nothing here but is still passed to the base class.
        if(position<curOps.size()) {
            ImageSource op = curOps.get(position);

            // Other operation types leave the current effect and frame unchanged.
            switch (curOpType){
                case OP_TYPE_EFFECT:
                    curEffect = op;
                    break;
                case OP_TYPE_FRAME:
                    curFrame = op;
                    break;
            }
        }

        super.onOperationClick(position);
    }
}
