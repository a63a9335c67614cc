/*
 * Displays a saved photo, read from INTENT_OUT_PATH, as a half-size thumbnail plus a full-size
 * copy in a hidden view. The copy zooms out of the thumbnail on a tap and shrinks back on a tap or
 * a back press. Buttons and menu items all pass through handleBtnClick, which shares the photo,
 * opens follow links or photo info, handles the rate prompt, returns INTENT_DONE_TO_FINISH for
 * home, and hands every other id to goEditor. goEditor sets goOutEditor so that onResume recycles
 * and reloads both images after the editor returns. The rate prompt appears when the stored open
 * count has grown by more than 10 since it was last shown, until the user taps rate.
 */
package com.velsavex.corephoto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.activity.BusyLayerListener;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.loader.ImageLoader;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BitmapRecycler;
import com.velsavex.corephoto.support.EditorLauncher;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.support.ShareUtils;
import com.velsavex.corephoto.support.ShareUtils2;

import java.io.File;

public class PhotoPreviewActivity extends AppCompatActivity implements BusyLayerListener {
    protected static final String TAG = "PhotoPreviewActivity";
    /**
     * Holds the PREF_NUM_OF_OPENED value recorded the last time the rate prompt was shown.
     */
    private static final String PREF_LAST_SHOW_NUM_OF_OPENED = "PREF_LAST_SHOW_NUM_OF_OPENED";
    /**
     * Once true, onCreate skips the rate prompt check entirely.
     */
    private static final String PREF_USER_CLICKED_RATE = "PREF_USER_CLICKED_RATE";
    private ImageView thumbIv;
    protected File photoFile;
    private ImageView expandedIv;
    private TextView photoPathTv;
    private TextView photoInfo1Tv;
    private Toolbar toolbar;
    private LinearLayout centerLl;
    /**
     * The running zoom animation, or null; each new zoom cancels it first so two sets never
     * animate the same properties at once.
     */
    private Animator mCurrentAnimator;
    private static final long ANIMATION_DURATION = 500L;
    /**
     * Set only when a zoom-in ends normally and cleared only when a zoom-out ends normally; a
     * cancelled animation leaves it as it was.
     */
    private boolean isImageEnlarged;

    private Bitmap placeHolder;
    /**
     * After onCreate this holds the full-size load options; onResume switches that same object to
     * thumbnail settings before creating a new one.
     */
    private BitmapFactory.Options options;

    /**
     * Set by goEditor; while it is true, each onResume recycles and reloads both images.
     */
    protected boolean goOutEditor;

    @Override
    public void onBackPressed() {
        // While the image is enlarged, back runs the expanded view's click listener to zoom out
        // instead of leaving the screen.
        if (isImageEnlarged) {
            expandedIv.callOnClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hook for subclasses; the busy layer shown before it stays until the next onResume hides it.
     */
    protected void goGift() {
    }

    /**
     * Serves both view clicks and menu items, so their ids share one namespace; any id not matched
     * here, including unknown ones, goes to goEditor.
     */
    private void handleBtnClick(final int id) {
        if (id == R.id.photo_preview_iv) {
            zoomImageFromThumb(thumbIv);
        } else if (id == R.id.btn_facebook) {
            ShareUtils2.shareToFacebook(PhotoPreviewActivity.this, photoFile, "image/*");
        } else if (id == R.id.btn_instagram) {
            ShareUtils2.shareToInstagram(PhotoPreviewActivity.this, photoFile, "image/*");
        } else if (id == R.id.btn_twitter) {
            ShareUtils2.shareToTwitter(PhotoPreviewActivity.this, photoFile, "image/*");
        } else if (id == R.id.btn_whatsapp) {
            ShareUtils2.shareToWhatsapp(PhotoPreviewActivity.this, photoFile, "image/*");
        } else if (id == R.id.btn_messenger || id == R.id.messenger_send_btn) {
            ShareUtils2.shareToMessenger(PhotoPreviewActivity.this, photoFile, "image/*");
        } else if (id == R.id.btn_share) {
            ShareUtils2.shareGenericChooser(PhotoPreviewActivity.this, photoFile, "image/*");
        } else if (id == R.id.menu_home) {
            // Returns the done flag, so a caller that checks INTENT_DONE_TO_FINISH, as
            // PhotoCropActivity does, finishes as well.
            Intent intent = new Intent();
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.btn_home_gift) {
            showBusyLayer();
            goGift();
        } else if (id == R.id.btn_rate) {
            // Hides the prompt and records the click, which stops the prompt from showing again.
            showBusyLayer();
            ShareUtils.openPlayStore(PhotoPreviewActivity.this);
            cancelRate();
            PreferenceStore.getInstance().putBoolean(PREF_USER_CLICKED_RATE, true);
        } else if (id == R.id.btn_cancel) {
            cancelRate();
        } else if (id == R.id.btn_follow_instagram) {
            ShareUtils.openInstagram(this);
        } else if (id == R.id.btn_follow_facebook) {
            ShareUtils.openFacebook(this);
        } else if (id == R.id.btn_follow_twitter) {
            ShareUtils.openTwitter(this);
        } else if (id == R.id.btn_follow_google) {
            ShareUtils.openGooglePlus(this);
        } else if (id == R.id.btn_info) {
            AppUtils.showPhotoInfo(this, photoFile);
        } else {
            goEditor(id);
        }
    }

    protected void initAdv() {

    }

    protected void goEditor(int id) {
        EditorLauncher.openEditor(this, photoFile, id);
        // Set after launching so that returning from the editor reloads the possibly changed file.
        goOutEditor = true;
    }

    public void onBtnClick(View view) {
        handleBtnClick(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        centerLl = findViewById(R.id.center_ll);

        String filePath = getIntent().getStringExtra("INTENT_OUT_PATH");
        // INTENT_OUT_PATH is required: File throws NullPointerException when given a null path.
        photoFile = new File(filePath);

        thumbIv = findViewById(R.id.photo_preview_iv);
        expandedIv = findViewById(R.id.expanded_image);
        photoPathTv = findViewById(R.id.photo_path_tv);
        photoPathTv.setText(filePath);
        photoInfo1Tv = findViewById(R.id.photo_info1_tv);

        options = new BitmapFactory.Options();
        placeHolder = BitmapFactory.decodeResource(getResources(), R.drawable.default_empty_photo);

        // A bounds-only decode reads the width and height without allocating pixels; BitmapFactory
        // reports -1 for both if the file can't be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;

        // Shows, for example, 4000x3000 followed by three spaces and the formatted file size.
        photoInfo1Tv.setText(photoWidth + "x" + photoHeight + "   " + AppUtils.formatFileSize(photoFile.length()));

        // Thumbnail settings: sample size 2 halves each side and RGB_565 uses 2 bytes a pixel, so
        // a 4000x3000 photo decodes to 2000x1500, about 6,000,000 bytes.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;
        ImageLoader.loadFileBitmap(this, photoFile.getAbsolutePath(), thumbIv, placeHolder, options);


        // A fresh options object keeps the full-size settings apart from the thumbnail's. At
        // sample size 1 the same 4000x3000 photo needs 48,000,000 bytes as ARGB_8888 or 24,000,000
        // as RGB_565, and the memory check picks between them.
        options = new BitmapFactory.Options();
        if (CorePhotoApplication.isMediumMem(this)) {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        } else {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        options.inSampleSize = 1;
        ImageLoader.loadFileBitmap(this, photoFile.getAbsolutePath(), expandedIv, placeHolder, options);

        if (!PreferenceStore.getInstance().getBoolean(PREF_USER_CLICKED_RATE, false)) {
            // Example: with 25 opens and 14 at the last showing, 25 - 14 = 11 exceeds 10, so the
            // prompt shows and 25 is stored; the next showing needs more than 35 opens.
            int numOfOpened = PreferenceStore.getInstance().getInt("PREF_NUM_OF_OPENED", 0);
            int lastShowOpenTimes = PreferenceStore.getInstance().getInt(PREF_LAST_SHOW_NUM_OF_OPENED, 0);
            Logger.log(TAG, " numOfOpened:" + numOfOpened + " lastShowOpenTimes:" + lastShowOpenTimes);

            if (numOfOpened - lastShowOpenTimes > 10) {
                showRate();
                PreferenceStore.getInstance().putInt(PREF_LAST_SHOW_NUM_OF_OPENED, numOfOpened);
            }
        }

        initAdv();
    }

    private void cancelRate() {
        findViewById(R.id.rate_ll).setVisibility(View.GONE);
    }

    private void showRate() {
        findViewById(R.id.rate_ll).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_photo_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes without result data, unlike menu_home, which sends the done flag.
        if (id == android.R.id.home) {
            finish();
        } else {
            handleBtnClick(id);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a busy layer left on by the gift or rate buttons when the user comes back.
        hideBusyLayer();

        if (goOutEditor) {
            //reload photo
            BitmapRecycler.recycle(thumbIv.getBackground());
            BitmapRecycler.recycle(expandedIv.getBackground());

            // Reuses the options object left from the full-size load, switched to thumbnail
            // settings; the full-size load below gets a new one.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
            ImageLoader.loadFileBitmap(this, photoFile.getAbsolutePath(), thumbIv, placeHolder, options);


            // As in onCreate, this reload uses ARGB_8888 for the full image only on devices with
            // at least medium memory.
            options = new BitmapFactory.Options();
            if (CorePhotoApplication.isMediumMem(this)) {
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            options.inSampleSize = 1;
            ImageLoader.loadFileBitmap(this, photoFile.getAbsolutePath(), expandedIv, placeHolder, options);
        }
    }

    /**
     * Zooms the full-size view out of the thumbnail. It takes both rects relative to the container
     * and widens the thumbnail rect to the container's aspect ratio, so that one uniform scale
     * matches it. It then animates position and scale from there to the container.
     */
    private void zoomImageFromThumb(final View thumbView) {
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();
        thumbView.getGlobalVisibleRect(startBounds);
        findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        // Makes both rects relative to the container's top-left corner, the frame used for the X
        // and Y values animated below.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScale;
        // Example: a 1080x1920 container (ratio 0.5625) and a 300x300 thumbnail (ratio 1.0) take
        // the else branch. startScale = 300 / 1080 ≈ 0.278 and startHeight ≈ 533.3, so deltaHeight
        // ≈ 116.7. Top and bottom each move out by about 116.7 pixels, with each result truncated
        // to int.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // Hides the thumbnail so only the expanding copy shows; both zoom-out listeners restore
        // it.
        thumbView.setAlpha(0f);
        expandedIv.setVisibility(View.VISIBLE);
        photoPathTv.setVisibility(View.VISIBLE);
        photoInfo1Tv.setVisibility(View.VISIBLE);

        // A top-left pivot makes scaling grow from the point set by X and Y, so startBounds.left
        // and top line up with the scaled image.
        expandedIv.setPivotX(0f);
        expandedIv.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator
                .ofFloat(expandedIv, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedIv, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedIv, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedIv, View.SCALE_Y, startScale, 1f))
                .with(ObjectAnimator.ofFloat(toolbar, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(centerLl, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(photoPathTv, View.ALPHA, 0f, 1f));
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        // A cancelled zoom-in only clears the animator and does not set isImageEnlarged.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;
                isImageEnlarged = true;
                photoPathTv.setVisibility(View.VISIBLE);
                photoInfo1Tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }
        });
        set.start();
        mCurrentAnimator = set;

        // Final copy needed by the listener; startBounds and the scale come from this zoom, so the
        // tap shrinks the image back to the same thumbnail place.
        final float startScaleFinal = startScale;
        expandedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentAnimator != null) {
                    mCurrentAnimator.cancel();
                }

                photoInfo1Tv.setVisibility(View.GONE);

                // Animate position, scale and alpha back to their original values.
                AnimatorSet set = new AnimatorSet();
                // Single-value animators start from each property's current value, so a zoom-out
                // begun during a zoom-in starts from wherever that one stopped.
                set.play(ObjectAnimator.ofFloat(expandedIv, View.X, startBounds.left))
                        .with(ObjectAnimator.ofFloat(expandedIv, View.Y, startBounds.top))
                        .with(ObjectAnimator.ofFloat(expandedIv, View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator.ofFloat(expandedIv, View.SCALE_Y, startScaleFinal))
                        .with(ObjectAnimator.ofFloat(toolbar, View.ALPHA, 0f, 1f))
                        .with(ObjectAnimator.ofFloat(centerLl, View.ALPHA, 0f, 1f))
                        .with(ObjectAnimator.ofFloat(photoPathTv, View.ALPHA, 1f, 0f));
                set.setDuration(ANIMATION_DURATION);
                set.setInterpolator(new DecelerateInterpolator());
                // End and cancel both restore the thumbnail and hide the expanded view, but only a
                // normal end clears isImageEnlarged.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedIv.setVisibility(View.GONE);
                        photoPathTv.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                        isImageEnlarged = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedIv.setVisibility(View.GONE);
                        photoPathTv.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }
                });
                set.start();
                mCurrentAnimator = set;
            }
        });
    }

    @Override
    public void showBusyLayer() {
        // busy_pb is optional; without it, both busy methods do nothing.
        if (findViewById(R.id.busy_pb) != null) {
            findViewById(R.id.busy_pb).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBusyLayer() {
        if (findViewById(R.id.busy_pb) != null) {
            findViewById(R.id.busy_pb).setVisibility(View.GONE);
        }
    }
}
