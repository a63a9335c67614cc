/*
 * Connects an editor or camera screen to its GL surface view. When the surface is first created,
 * it builds the frame, filter and ratio lists once and makes the first entry of each current. When
 * the surface changes, it starts the ad once and hides the busy layer on the UI thread. curEffect
 * and curFrame are the shared state: randomOperations redraws them from randomOpsSet and sends
 * them to the surface through updateOperations, and onViewReady sizes the preview to whRatio. Many
 * listener callbacks are left empty here.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.GpuUtils;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.surface.effect.AmaroEffect;
import com.velsavex.corephoto.surface.effect.Effect2;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView2;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseUIHelper extends BaseUiHelper implements BaseUiHelper.UiListener, SurfaceListener {

    /**
     * Request code for the preview launch in goGallery, so its result can be told apart in
     * onActivityResult.
     */
    public static final int REQ_FOR_PREVIEW = 1;

    protected BaseGLSurfaceView2 mSurfaceView;
    protected List<ImageSource> effects;
    /**
     * Subset of effects, built in initHelper, whose Effect2 alpha is off and which are not
     * AmaroEffect; randomEffect draws only from this list.
     */
    protected List<ImageSource> randomEffects;
    protected List<ImageSource> frames;
    protected List<ImageSource> resos;

    protected ImageSource curEffect;
    protected ImageSource curFrame;
    protected ImageSource curReso;

    /**
     * Width-to-height ratio. initHelper sets it to 1, and onViewReady enables overlay rotation
     * only when it equals 1 exactly.
     */
    protected float whRatio;
    /**
     * May hold OP_VALUE_EFFECT and OP_VALUE_FRAME. When null, randomOperations changes nothing and
     * just re-sends the current effect and frame.
     */
    protected Set<String> randomOpsSet;
    protected String outputPath;

    protected StringBuilder logInfo = new StringBuilder();
    /**
     * Set to TRIM_MEMORY_RUNNING_MODERATE in onSurfaceCreated on API 16+, and replaced by
     * setTrimMemoryLevel.
     */
    int trimMemoryLevel;

    protected static final String OP_VALUE_EFFECT = "0";
    protected static final String OP_VALUE_FRAME = "1";

    /**
     * These flags make initHelper and activity.initAd run at most once per helper, even if the
     * surface is created or changed again.
     */
    private boolean isHelperInit, isAdInit;

    BaseUIHelper(BaseEditorAndCameraActivity activity) {
        this(activity, activity.findViewById(R.id.root_rl));
    }

    BaseUIHelper(BaseEditorAndCameraActivity activity, View rootView) {
        super(activity, rootView);
        // Uses the runtime class name, so a subclass's name is logged; initHelper appends to this
        // later.
        logInfo.append(getClass().getName()).append(" ");
    }

    protected void addSurfaceViewDelayed() {
        Logger.log("BaseUIHelper", "addSurfaceViewDelayed()");

        final BaseUIHelper helper = this;

        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one. Adding a view that already has a parent throws, so this should
        // run once per view. Index 0 puts the surface below the other children of previewRl.
        new Handler().postDelayed(() -> {
            helper.mSurfaceView.setAlpha(1);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            helper.previewRl.addView(helper.mSurfaceView, 0, layoutParams);
        }, 100);
    }

    /**
     * With one list, picks a random element from it. With several, it first picks a list at random
     * and then an element, so items in short lists are likelier: with sizes 2 and 8, each of the
     * first list's items has a 1/4 chance and each of the second's has 1/16. A null array returns
     * null. An empty list, or no lists at all, throws.
     */
    public ImageSource getRandomOperation(List<ImageSource>... values) {
        ImageSource operation = null;
        if (values != null) {
            if (values.length == 1) {
                operation = values[0].get((int) (Math.random() * values[0].size()));
            } else {
                List<ImageSource> operations = values[(int) (Math.random() * values.length)];
                operation = operations.get((int) (Math.random() * operations.size()));
            }
        }
        return operation;
    }

    /**
     * Runs on the UI thread from onSurfaceChanged. The ad is started only the first time, but the
     * busy layer is hidden on every call.
     */
    protected void initUI() {
        if (!isAdInit) {
            isAdInit = true;
            activity.initAd();
        }

        hideBusyLayer();
    }

    @Override
    public void onOperationClick(int position) {

    }

    @Override
    public void onMenuClick(int resId) {

    }

    public void onBtnClick(int resId) {
        // Only the two settings ids react. The modal is closed first, and goSettings runs once its
        // closing animation ends.
        if (resId == R.id.action_settings || resId == R.id.camera_settings_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    goSettings();
                }
            });
        }
    }

    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onProgressChanged(float value) {

    }

    @Override
    public void onProgress2Changed(float value) {

    }

    @Override
    public void onProgressChangedDone(float value) {

    }

    @Override
    public void onProgress2ChangedDone(float value) {

    }

    @Override
    public void onColorChanged(int color) {

    }

    @Override
    public void onOverlaySelect(Overlay operation) {

    }

    @Override
    public void onOverlayMove(Overlay operation) {

    }

    @Override
    public void onOverlayRemoved(Overlay operation) {

    }

    @Override
    public void onImageReady(Bitmap image) {
        hideBusyLayer();
    }

    @Override
    public void onSurfaceCreated() {
        // Without the flag, a recreated surface would rebuild the lists and reset curEffect,
        // curFrame and curReso to their first entries.
        if (!isHelperInit) {
            initHelper();
            isHelperInit = true;
        }

        // TRIM_MEMORY_RUNNING_MODERATE exists from API 16, so on older versions the field keeps
        // its current value.
        if (Build.VERSION.SDK_INT >= 16) {
            trimMemoryLevel = ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE;
        }
    }

    @Override
    public void onSurfaceChanged() {
        // initUI touches views and the ad, so it is posted to the UI thread.
        activity.runOnUiThread(() -> initUI());
    }

    protected void initHelper() {
        Logger.log("BaseUIHelper", "initHelper()");
        logInfo.append(" initHelper()");

        String glRendererStr = "";
        // The renderer name is passed to GpuUtils.isLowPerformance, which decides which filter set
        // createFilterItems builds.
        if (mSurfaceView != null) glRendererStr = mSurfaceView.getGlRenderer();

        frames = ItemListBuilder.loadFrameItems(activity.getAssets());
        effects = ItemListBuilder.createFilterItems(false, GpuUtils.isLowPerformance(glRendererStr));

        resos = ItemListBuilder.createRatioItems();

        randomEffects = new ArrayList<>();
        for (ImageSource effect : effects) {
            // Each effect is cast to Effect2, so a non-Effect2 item would throw ClassCastException
            // here.
            if (!((Effect2)effect).isAlphaEnabled() && !(effect instanceof AmaroEffect)) {
                randomEffects.add(effect);
            }
        }

        // effects and resos must not be empty. frames may be empty, in which case curFrame is left
        // unset.
        curEffect = effects.get(0);
        if (frames.size() > 0) curFrame = frames.get(0);

        curReso = resos.get(0);
        // The ratio resets to 1 whatever curReso holds.
        whRatio = 1;
    }

    @Override
    public void onViewReady() {
        final BaseUIHelper helper = this;
        // Runs on the UI thread, and mSurfaceView must already be assigned by then.
        activity.runOnUiThread(() -> {
            mSurfaceView.setWhRatio(helper.whRatio);
            ItemListBuilder.fitViewsToRatio(previewRl, whRatio, mSurfaceView);

            Logger.log("BaseUIHelper", "onViewReady() whRatio:" + helper.whRatio);

            if (mSurfaceView instanceof OverlayEditorGLSurfaceView) {
                ((OverlayEditorGLSurfaceView) mSurfaceView).setEnableOverlayRotate(1 == helper.whRatio);
            }
        });
    }

    protected void createSurfaceView() {

    }

    protected void updateOperations() {
        // curFrame is null when no frames were loaded.
        mSurfaceView.setOperation(curEffect, curFrame);
    }

    public void randomOperations() {
        dismissViewModal();
        // Clears the current operation type before the redraw, after any open modal is closed.
        curOpType = OP_TYPE_EMPTY;

        if (randomOpsSet != null) {
            // Each distinct value is handled once, in the set's iteration order, and unknown
            // strings are ignored. The surface is updated once, after the loop.
            for (String op : randomOpsSet) {
                if (OP_VALUE_EFFECT.equals(op)) {
                    randomEffect();
                } else if (OP_VALUE_FRAME.equals(op)) {
                    randomFrame();
                }
            }
        }

        updateOperations();
    }

    protected void randomEffect() {
        if (randomEffects != null) {
            int position = (int) (Math.random() * randomEffects.size());
            // Math.random() is below 1, so this check fails only for an empty list: size 0 gives
            // position 0, and 0 < 0 is false, so curEffect stays as it was.
            if (position < randomEffects.size()) {
                curEffect = randomEffects.get(position);
            }
        }
    }

    protected void randomFrame() {
        if (frames != null) {
            int position = (int) (Math.random() * frames.size());
            // Same empty-list case as randomEffect: with no frames, curFrame is left unchanged.
            if (position < frames.size()) {
                curFrame = frames.get(position);
            }
        }
    }

    protected void goSettings() {

    }

    /**
     * Opens the preview screen, named by a string resource, on the saved file.
     */
    protected void goGallery() {
        Intent intent = new Intent().setClassName(activity, activity.getString(R.string.activity_photo_preview));
        intent.putExtra("INTENT_OUT_PATH", outputPath);
        // The preview screen's result returns with REQ_FOR_PREVIEW.
        activity.startActivityForResult(intent, REQ_FOR_PREVIEW);
    }

    @Override
    public void onHalfEffectChange(boolean useHalf) {

    }

    public void setTrimMemoryLevel(int trimMemoryLevel) {
        this.trimMemoryLevel = trimMemoryLevel;
    }

    public void onActivityResume() {

    }

    public void onActivityPause() {

    }

    public void onRecordChange(int recordFlag) {

    }

    protected void initToolbar() {
        activity.setSupportActionBar(toolbar);
        // Hides the title only when an action bar was actually installed.
        if (activity.getSupportActionBar() != null) activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Zero insets let the toolbar content reach both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
    }
}
