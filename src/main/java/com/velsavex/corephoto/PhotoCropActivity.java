/*
 * Loads one image, taken from INTENT_IN_PATH or else the first INTENT_PATHS entry, into a crop
 * view in free mode, and lets ratio buttons change the crop shape while highlighting the chosen
 * button. The done button's path depends on outputPath. With no INTENT_OUT_PATH it writes a new
 * timestamped JPEG and opens the screen given by getActivity(MODE_PREVIEW), finishing later if
 * that screen returns INTENT_DONE_TO_FINISH. With an output path it overwrites that file and
 * finishes with RESULT_OK. initAdv and getActivity are hooks for subclasses.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.isseiaoki.simplecropview.CropImageView;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;

import java.io.File;
import java.io.IOException;

public class PhotoCropActivity extends AppCompatActivity {
    private static final int REQ_FOR_PREVIEW = 101;
    private static final String TAG = "PhotoCropActivity";
    /**
     * Equal to REQ_FOR_PREVIEW, so the mode passed to getActivity and the request code for the
     * preview are the same value.
     */
    protected static final int MODE_PREVIEW = REQ_FOR_PREVIEW;
    private CropImageView cropImageView;
    private LinearLayout menusLl;
    /**
     * Child index in menusLl of the highlighted ratio button; 1 is the free button, matching the
     * FREE mode set in onCreate.
     */
    private int preSelectedIndex;
    
    /**
     * Null means done writes a new file and opens the preview; non-null means done overwrites this
     * path and finishes.
     */
    private String outputPath;
    /**
     * Guards done against repeat taps while a crop is saved; onBtnClick clears it after each
     * attempt, whatever the outcome.
     */
    private boolean doneBtnClicked;
    private Bitmap mBitmap;


    protected void initAdv() {
    }

    protected Class<?> getActivity(int mode) {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_FOR_PREVIEW) {
                if (data != null) {
                    // Passes the preview's finish request on to this screen's caller, so both
                    // close together; any other preview result leaves the crop screen open for
                    // another try.
                    if (data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DONE_TO_FINISH", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.action_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.action_rotate) {
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (id == R.id.action_done && !doneBtnClicked) {
            doneBtnClicked = true;
            // A null crop skips saving entirely; the flag is still cleared below.
            Bitmap cb = cropImageView.getCroppedBitmap();
            if (cb != null) {
                Logger.log(TAG, "doneBtnClicked Width:" + cb.getWidth() + " Height:" + cb.getHeight());

                if (outputPath == null) {
                    // Names a new file in the app's root folder after the current timestamp, with
                    // a .jpg suffix.
                    outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.getTimeStamp() + ".jpg").getAbsolutePath();
                    try {
                        AppUtils.getInstance().saveBitmapOptionalScan(cb, outputPath, true);
                        Intent intent = new Intent(this, getActivity(MODE_PREVIEW));
                        intent.putExtra("INTENT_OUT_PATH", outputPath);
                        startActivityForResult(intent, REQ_FOR_PREVIEW);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset so every later done tap also takes this new-file branch instead of
                    // overwriting the file just written.
                    outputPath = null;
                } else {
                    try {
                        AppUtils.getInstance().saveBitmapOptionalScan(cb, outputPath, false);
                        // Frees the decoded source once the crop is saved, unless the crop returned
                        // that same bitmap object; on a failed save the view still shows it.
                        if (mBitmap != null && mBitmap != cb) {
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                        // Finishes only after the save succeeded; an IOException is printed and
                        // the screen stays open.
                        setResult(RESULT_OK);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cleared right after each attempt, including just after the preview is started, so
            // done works again later.
            doneBtnClicked = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);

        String sourcePath = getIntent().getStringExtra("INTENT_IN_PATH");
        outputPath = getIntent().getStringExtra("INTENT_OUT_PATH");


        // Falls back to the first entry of INTENT_PATHS; an empty array leaves sourcePath null.
        if (sourcePath == null && getIntent().getStringArrayExtra("INTENT_PATHS") != null) {
            String[] inArr = getIntent().getStringArrayExtra("INTENT_PATHS");
            if (inArr.length > 0) {
                sourcePath = inArr[0];
            }
        }

        CropImageView.CropMode mode = CropImageView.CropMode.FREE;
        // decode at up to twice the screen size
        mBitmap = AppUtils.loadScaledBitmap(sourcePath, CorePhotoApplication.getScreenWidth(this) * 2, CorePhotoApplication.getScreenHeight(this) * 2);

        cropImageView = findViewById(R.id.cropImageView);

        // If decoding gave null, neither the image nor the crop mode is set.
        if (cropImageView != null && mBitmap != null) {
            Logger.log(TAG, " onCreate() width:" + mBitmap.getWidth() + " height:" + mBitmap.getHeight());
            cropImageView.setImageBitmap(mBitmap);
            cropImageView.setCropMode(mode);
        }

        preSelectedIndex = 1;
        menusLl = findViewById(R.id.menus_ll);
        if (menusLl != null && menusLl.getChildAt(preSelectedIndex) != null) {
            // Highlights the preselected button with translucent white; alpha 0xa0 is 160 of 255.
            menusLl.getChildAt(preSelectedIndex).setBackgroundColor(0xa0ffffff);
        }

        doneBtnClicked = false;

        initAdv();
    }
    
    public void onRatioClick(View view) {
        CropImageView.CropMode mode;
        // Indexes follow the children of menusLl: 0 square, 1 free, 2 4:3, 3 16:9, 4 3:4, 5 9:16.
        int targetIndex = 0;
        int id = view.getId();
        if (id == R.id.r1_1_iv) {
            mode = CropImageView.CropMode.SQUARE;
            targetIndex = 0;
            cropImageView.setCropMode(mode);
        } else if (id == R.id.r_free_iv) {
            mode = CropImageView.CropMode.FREE;
            targetIndex = 1;
            cropImageView.setCropMode(mode);
        } else if (id == R.id.r4_3_iv) {
            mode = CropImageView.CropMode.RATIO_4_3;
            targetIndex = 2;
            cropImageView.setCropMode(mode);
        } else if (id == R.id.r16_9_iv) {
            mode = CropImageView.CropMode.RATIO_16_9;
            targetIndex = 3;
            cropImageView.setCropMode(mode);
        } else if (id == R.id.r3_4_iv) {
            mode = CropImageView.CropMode.RATIO_3_4;
            targetIndex = 4;
            cropImageView.setCropMode(mode);
        } else if (id == R.id.r9_16_iv) {
            mode = CropImageView.CropMode.RATIO_9_16;
            targetIndex = 5;
            cropImageView.setCropMode(mode);
        }

        // Moves the highlight. For example, from free (1), a tap on 4:3 clears child 1 to
        // transparent, highlights child 2 and stores 2. Tapping the button that is already
        // selected only sets the mode again.
        if (targetIndex != preSelectedIndex) {
            menusLl.getChildAt(preSelectedIndex).setBackgroundColor(0x00ffffff);
            menusLl.getChildAt(targetIndex).setBackgroundColor(0xa0ffffff);
            preSelectedIndex = targetIndex;
        }
    }
}
