/*
 * Shows a saved photo with its path, pixel size and file size, lets the user zoom it from the
 * thumbnail to fill the container and back, and routes toolbar and button ids to share, home and
 * rating actions while also showing ads. onViewCreated reads the "BUNDLE_OUTPUT_PATH" argument,
 * binds the views, loads two decodes of the same file (a half-size thumbnail and a full-size
 * image) and then sets up the ad views. The open animation, the close click listener it installs
 * and handleBackPress all share runningAnimator and zoomed. The host activity must be a
 * HomeEditorActivity, since onViewCreated and the home action both cast to it.
 */
package com.velsavex.corephoto.fragment2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.RectAdManager;
import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.loader.ImageLoader;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.ShareUtils;
import com.velsavex.corephoto.support.ShareUtils2;

import java.io.File;

public class PhotoPreviewFragment  extends Fragment {
    private Toolbar toolbar;

    private ImageView thumbnailImage;
    private TextView photoPathText;
    private TextView photoInfoText;
    private View container;
    private LinearLayout centerLayout;
    private ImageView expandedImage;
    /**
     * The zoom or unzoom set now playing, or null; each new animation cancels it first so two sets
     * never drive expandedImage at once.
     */
    private Animator runningAnimator;
    /**
     * True after the open animation ends and false after the close animation ends; handleBackPress
     * reads it to decide whether back should unzoom.
     */
    private boolean zoomed;
    private View adLayer;
    /**
     * File named by the "BUNDLE_OUTPUT_PATH" argument; every share action and both image loads use
     * it.
     */
    protected File photoFile;
    private ViewGroup adContainer;
    private RectAdManager adHelper;

    /**
     * Expands expandedImage from where the given view sits on screen to the full container, and
     * installs a click listener on expandedImage that plays the motion back to the same start
     * bounds.
     */
    private void animateFromThumbnail(final View view) {
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }

        final Rect startBounds = new Rect();
        Rect containerBounds = new Rect();
        final Point globalOffset = new Point();
        // Both rectangles are then moved into the container's coordinate space by subtracting its
        // global offset, so startBounds can serve directly as View.X and View.Y values inside it.
        view.getGlobalVisibleRect(startBounds);
        container.getGlobalVisibleRect(containerBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        containerBounds.offset(-globalOffset.x, -globalOffset.y);

        float scale;
        // Grows startBounds along one axis until it has the container's aspect ratio, so one
        // uniform scale maps it onto the container without distortion. Example: container
        // 1080x1920, thumbnail 400x300; 0.5625 is not greater than 1.333, so the else branch gives
        // scale 400/1080 ≈ 0.370, startHeight ≈ 711 and deltaHeight ≈ 205.5, and top and bottom
        // move out by that much (the Rect fields are ints, so the fraction is dropped).
        if ((float) containerBounds.width() / containerBounds.height() > (float) startBounds.width() / startBounds.height()) {
            // Extend start bounds horizontally
            scale = (float) startBounds.height() / containerBounds.height();
            float startWidth = scale * containerBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            scale = (float) startBounds.width() / containerBounds.width();
            float startHeight = scale * containerBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // Hides the source view so only the growing copy is seen; both close listeners set it back
        // to 1.
        view.setAlpha(0f);
        expandedImage.setVisibility(View.VISIBLE);
        photoPathText.setVisibility(View.VISIBLE);
        photoInfoText.setVisibility(View.VISIBLE);

        // A top-left pivot makes scaling grow from the same point that View.X and View.Y move, so
        // position and scale stay in step.
        expandedImage.setPivotX(0f);
        expandedImage.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        // Moves and scales the image from the start bounds to the container while fading the
        // toolbar and center layout out and the path text in.
        set.play(ObjectAnimator.ofFloat(expandedImage, View.X, startBounds.left,
                    containerBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImage, View.Y, startBounds.top,
                        containerBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, scale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, scale, 1f))
                .with(ObjectAnimator.ofFloat(toolbar, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(centerLayout, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(photoPathText, View.ALPHA, 0f, 1f));
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimator = null;
                zoomed = true;
                photoPathText.setVisibility(View.VISIBLE);
                photoInfoText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                runningAnimator = null;
            }
        });
        set.start();
        runningAnimator = set;
        // Copy of scale for the click listener, which can only capture effectively final locals.
        final float startScaleFinal = scale;
        // Tapping the expanded image, or handleBackPress through callOnClick, plays the reverse
        // animation.
        expandedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runningAnimator != null) {
                    runningAnimator.cancel();
                }
                // The info text is hidden at once, while the path text fades out and is hidden
                // only when the set finishes.
                photoInfoText.setVisibility(View.GONE);
                AnimatorSet set = new AnimatorSet();
                // These animators give only end values, so they start from wherever a cancelled
                // open animation left the image.
                set.play(ObjectAnimator.ofFloat(expandedImage, View.X, startBounds.left))
                        .with(ObjectAnimator.ofFloat(expandedImage, View.Y, startBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(expandedImage, View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator
                                .ofFloat(expandedImage, View.SCALE_Y, startScaleFinal))
                        .with(ObjectAnimator.ofFloat(toolbar, View.ALPHA, 0f, 1f))
                        .with(ObjectAnimator.ofFloat(centerLayout, View.ALPHA, 0f, 1f))
                        .with(ObjectAnimator.ofFloat(photoPathText, View.ALPHA, 1f, 0f));
                set.setDuration(500);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setAlpha(1f);
                        expandedImage.setVisibility(View.GONE);
                        photoPathText.setVisibility(View.GONE);
                        runningAnimator = null;
                        zoomed = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Cancelling restores the thumbnail and hides the overlay the same way as
                        // ending, but leaves zoomed unchanged.
                        view.setAlpha(1f);
                        expandedImage.setVisibility(View.GONE);
                        photoPathText.setVisibility(View.GONE);
                        runningAnimator = null;
                    }
                });
                set.start();
                runningAnimator = set;
            }
        });
    }

    /**
     * Builds the rectangle ad helper for adContainer; onDestroyView releases it.
     */
    private void setupAds() {
        adHelper = new RectAdManager(getActivity(),adContainer,false);
        showAdLayer();
    }

    private void showAdLayer(){
        // Runs only when an interstitial instance exists and reports loaded; otherwise nothing is
        // shown.
        if (InterstitialAdManager.peekInstance() != null && InterstitialAdManager.peekInstance().isLoaded()){
            if (adLayer != null) adLayer.setVisibility(View.VISIBLE);
            // Shows the ad layer for 1000 ms on the current thread's looper, then hides it and
            // shows the interstitial; the instance is looked up again inside the runnable because
            // it may have changed during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adLayer != null) adLayer.setVisibility(View.GONE);
                    if (InterstitialAdManager.peekInstance()!= null) InterstitialAdManager.peekInstance().show();
                }
            },1000);
        }
    }

    public void handleActionId(int id){
        if (id == R.id.photo_preview_iv){
            animateFromThumbnail(thumbnailImage);
        } else if (id == R.id.btn_facebook){
            ShareUtils2.shareToFacebook(getActivity(),photoFile,"image/*");
        } else if (id == R.id.btn_instagram){
            ShareUtils2.shareToInstagram(getActivity(),photoFile,"image/*");
        }else if (id == R.id.btn_twitter){
            ShareUtils2.shareToTwitter(getActivity(),photoFile,"image/*");
        }else if (id == R.id.btn_whatsapp){
            ShareUtils2.shareToWhatsapp(getActivity(),photoFile,"image/*");
        }else if (id == R.id.btn_messenger){
            ShareUtils2.shareToMessenger(getActivity(),photoFile,"image/*");
        }else if (id == R.id.btn_share){
            ShareUtils2.shareGenericChooser(getActivity(),photoFile,"image/*");
        } else if (id == R.id.menu_home){
            HomeEditorActivity activity = ((HomeEditorActivity) getActivity());
            activity.backToHome();
        } else if (id == R.id.btn_rate){
            ShareUtils.openPlayStore(getActivity());
        }
    }

    /**
     * Returns true only when the image is not zoomed; when zoomed it starts the close animation
     * through the expanded image's click listener and returns false.
     */
    public boolean handleBackPress(){
        if (zoomed){
            expandedImage.callOnClick();
        }else{
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_photo_preview, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_photo_preview,container,false);
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before setupAds ran, and clearing the field keeps
        // a second call from destroying the helper twice.
        if (adHelper != null){
            adHelper.destroy();
            adHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        handleActionId(item.getItemId());
        // Returning false lets normal menu processing continue after handleActionId has run.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and activity_photo_preview is never
        // inflated into the toolbar.
        setHasOptionsMenu(true);
        toolbar = view.findViewById(R.id.toolbar);
        HomeEditorActivity activity = ((HomeEditorActivity) getActivity());
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        container = view.findViewById(R.id.container);
        centerLayout = view.findViewById(R.id.center_ll);

        String outputPath = getArguments().getString("BUNDLE_OUTPUT_PATH");
        photoFile = new File(outputPath);
        thumbnailImage = view.findViewById(R.id.photo_preview_iv);
        expandedImage = view.findViewById(R.id.expanded_image);
        photoPathText = view.findViewById(R.id.photo_path_tv);
        photoPathText.setText(outputPath);
        photoInfoText = view.findViewById(R.id.photo_info1_tv);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Passed to both loads below as their default bitmap.
        Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_empty_photo);
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight without
        // allocating pixels, so the info line gets the size before any real load; an unreadable
        // file yields -1 for both.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Example: a 4000x3000 file gives "4000x3000", three spaces, then AppUtils.formatFileSize
        // of its byte length.
        photoInfoText.setText(width+"x"+height+"   "+ AppUtils.formatFileSize(photoFile.length()));
        // Must be reset before the options are reused for a real load, or that load would return
        // only bounds.
        options.inJustDecodeBounds = false;


        // The thumbnail decodes at half size in RGB_565; the full-size image gets its own options,
        // since each load reads them only when it runs.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;

        ImageLoader.loadFileBitmap(activity, photoFile.getAbsolutePath(), thumbnailImage, defaultBmp, options);

        options = new BitmapFactory.Options();
        // The full-size copy uses 4-byte ARGB_8888 when CorePhotoApplication.isMediumMem returns
        // true, and 2-byte RGB_565 otherwise.
        options.inPreferredConfig = CorePhotoApplication.isMediumMem(activity)?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565;

        options.inSampleSize = 1;

        ImageLoader.loadFileBitmap(activity, photoFile.getAbsolutePath(), expandedImage, defaultBmp, options);

        // Ad views are bound just before setupAds, which needs adContainer and adLayer.
        adContainer = view.findViewById(R.id.adv_ll);
        adLayer = view.findViewById(R.id.ad_layer_rl);
        setupAds();
    }
}
