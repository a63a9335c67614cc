/*
 * Runs the camera screen's UI on top of the shared BaseUIHelper: it makes the preview container
 * square, installs the camera surface, and turns taps on it into focus and metering requests shown
 * by an animated focus marker. Toolbar buttons open upper lists for flash mode, preview ratio and
 * self-timer, and the chosen flash and timer positions are stored in PreferenceStore as list
 * indexes that are read back against the flashModes and timers lists. Taking a picture either
 * captures at once or first runs a one-second Timer countdown. Toolbar and bottom menus slide in
 * and out through one shared ValueAnimator, and the sub-menu row replaces the main menu row while
 * an operation panel is open.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.effect.Effect2;
import com.velsavex.corephoto.surface.overlay.OverlayItem;
import com.velsavex.corephoto.surface.overlay.ResourceOverlayItem;
import com.velsavex.corephoto.surface.resolution.ResolutionItem;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraUIHelper extends BaseUIHelper {

    protected static final String TAG = "CameraUIHelper";
    /**
     * Operation types held in curOpType while the flash or timer list is open; onBtnClick compares
     * against them to toggle a list closed, and onOperationClick switches on them, so they must
     * stay distinct from the other op-type values that switch tests.
     */
    protected static final int OP_TYPE_FLASH_MODE = 21;
    protected static final int OP_TYPE_SELF_TIMER = 22;

    /**
     * Message code posted by checkCameraFocus to hide the focus marker 3500 ms after a tap.
     */
    private static final int HANDLE_HIDE_RECORD_FOCUS = 1;

    protected TextView timerTv;
    /**
     * Created by showTimer, which cancels any earlier instance first; runAtFixedRate cancels it
     * when the countdown reaches zero.
     */
    protected Timer countDownTimer;

    protected CameraActivity activity;

    /**
     * Side of the focus marker in pixels (64 dp converted in initHelper) and the screen width,
     * both used by checkCameraFocus to keep the marker on screen.
     */
    private int mFocusWidth;
    private int mWindowWidth;

    private ImageView mFocusImage;
    private Animation mFocusAnimation;
    /**
     * Shared slide animator: hideCameraLayer and showCameraLayer each cancel a running one before
     * starting their own and null it when it ends, so only one slide runs at a time.
     */
    ValueAnimator anim;
    /**
     * Row shown in place of menusLl while a list, grid, seek bar or color picker panel is open.
     */
    private View subMenuLl;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_HIDE_RECORD_FOCUS) {
                mFocusImage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Self-timer items whose getIndex() is the countdown in seconds, 0 meaning no timer;
     * PREF_TIMER_ID is a position in this list.
     */
    private List<ImageSource> timers;
    /**
     * Empty until populateFlashModes fills it from the current camera; each item's name is a
     * Camera flash mode string and PREF_FLASH_MODE_ID is a position in this list.
     */
    private List<ImageSource> flashModes;
    private SeekBar zoomSb;

    /**
     * Seconds still to show; runAtFixedRate decrements it once per tick.
     */
    protected int countDown;

    /**
     * Finds the focus marker and sub-menu views, builds the ratio items and installs the camera
     * surface; sizes used for the marker are only computed later in initHelper.
     */
    public CameraUIHelper(CameraActivity activity) {
        super(activity);
        this.activity = activity;

        resos = ItemListBuilder.createRatioItems();

        mFocusImage = activity.findViewById(R.id.camera_focus);

        subMenuLl = activity.findViewById(R.id.sub_menu_ll);

        // After the first layout pass the container's height is set to its width, making the
        // preview square; the listener removes itself first because setLayoutParams triggers
        // another layout and would otherwise call it again.
        previewRl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16; older systems only have
                        // the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            previewRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            @SuppressWarnings("deprecation")
                            ViewTreeObserver obs = previewRl.getViewTreeObserver();
                            obs.removeGlobalOnLayoutListener(this);
                        }

                        ViewGroup.LayoutParams lp = previewRl.getLayoutParams();
                        lp.height = previewRl.getWidth();
                        previewRl.setLayoutParams(lp);
                    }
                });

        createSurfaceView();
        addSurfaceViewDelayed();
        mSurfaceView.setOnTouchListener(mOnSurfaceViewTouchListener);
        // Assigned after super() so these camera-specific colors and drawables replace any values
        // the base constructor set.
        menuBgColorId = R.color.default_camera_preview_actionbar;
        statusColorId = R.color.default_camera_preview_status;
        menuBgTopDrawableId = R.drawable.toolbar_top_camera;
        menuBgBottomDrawableId = R.drawable.toolbar_bottom_camera;
        operationViewBg = null;
    }

    /**
     * When the tap only closes an open panel it returns false and does not focus; otherwise focus
     * starts on ACTION_DOWN only, and returning true keeps the rest of the gesture coming to this
     * listener.
     */
    private View.OnTouchListener mOnSurfaceViewTouchListener = (v, e) -> {
        if (dismissViewModal()) {
            return false;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            checkCameraFocus(e);
        }
        return true;
    };

    /**
     * Hides any previous marker, builds the touch rectangle, asks the camera to focus and meter
     * there, then places and animates the marker near the tap and schedules its hiding; it returns
     * true in every case.
     */
    private boolean checkCameraFocus(MotionEvent event) {
        Logger.debug(TAG, "checkCameraFocus()");
        mFocusImage.setVisibility(View.GONE);

        float x = event.getX();
        float y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        Logger.debug(TAG, "x:" + x + " y:" + y + " touchMajor:" + touchMajor + " touchMinor:" + touchMinor);

        // Touch rectangle spans the finger contact ellipse centred on the tap, e.g. x=200,
        // touchMajor=40 gives left 180 and right 220. Coordinates are view pixels; the focus area
        // below maps them into the camera's -1000..1000 area space.
        Rect touchRect = new Rect(
                (int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2),
                (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2));

        // Keeps the rectangle from starting left of the view for taps at the left border.
        if (touchRect.left < 0) {
            touchRect.left = 0;
        }

        if (touchRect.right < 0) {
            touchRect.right = 0;
        }
        Logger.debug(TAG, "touchRect:" + touchRect);
        if (touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom) {
            Logger.debug(TAG, "return.");
        }
        // One area only, with weight 1000, the highest weight Camera.Area accepts.
        List<Camera.Area> focusArea = new ArrayList<Camera.Area>();
        focusArea.add(new Camera.Area(CameraUtils.toCameraArea(touchRect, mSurfaceView.getWidth(), mSurfaceView.getHeight()), 1000));
        // The autofocus callback hides the marker once focusing finishes; manualFocus returns
        // false when no camera is open, focus areas are unsupported by this path, or setting
        // parameters throws.
        if (!manualFocus((ignored, ignored2) -> mFocusImage.setVisibility(View.GONE), focusArea)) {
            mFocusImage.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFocusImage
                .getLayoutParams();
        // The marker's top-left corner sits half a marker width up and left of the rectangle's
        // corner, e.g. rect left 180 with a 192 px marker gives margin 84.
        int left = touchRect.left - mFocusWidth / 2;
        int top = touchRect.top - mFocusWidth / 2;

        // Horizontal clamp keeps the marker between 0 and mWindowWidth - mFocusWidth; e.g. width
        // 1080, marker 192, left 950 becomes 888.
        if (left < 0) {
            left = 0;
        } else if (left + mFocusWidth > mWindowWidth) {
            left = mWindowWidth - mFocusWidth;
        }
        // The bottom limit reuses mWindowWidth as the height bound, so with width 1080 and marker
        // 192 a top of 1000 becomes 888.
        if (top + mFocusWidth > mWindowWidth) {
            top = mWindowWidth - mFocusWidth;
        }
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        mFocusImage.setLayoutParams(layoutParams);
        mFocusImage.setVisibility(View.VISIBLE);

        // Loaded on the first tap and reused for later taps.
        if (mFocusAnimation == null) {
            mFocusAnimation = AnimationUtils
                    .loadAnimation(activity, R.anim.record_focus);
        }
        mFocusImage.startAnimation(mFocusAnimation);

        // Hides the marker after 3.5 s even when the autofocus callback never arrives.
        mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 3500);
        return true;
    }

    /**
     * Maps a flash mode string to the toolbar button icon; null gives the off icon and an
     * unrecognised mode gives 0.
     */
    private int getFlashModeBgId(String mode) {
        int bgId = 0;
        if (mode != null) {
            if (mode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                bgId = R.drawable.btn_flash_auto;
            } else if (mode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                bgId = R.drawable.btn_flash_off;
            } else if (mode.equals(Camera.Parameters.FLASH_MODE_ON)) {
                bgId = R.drawable.btn_flash_on;
            } else if (mode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                bgId = R.drawable.btn_flash_torch;
            }
        } else {
            bgId = R.drawable.btn_flash_off;
        }
        return bgId;
    }

    /**
     * Maps a flash mode string to the icon used in the flash list; null gives the off icon, and an
     * unrecognised mode is logged and gives 0.
     */
    private int getFlashModeDrawableId(String mode) {
        int drawableId = 0;
        if (mode != null) {
            if (mode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                drawableId = R.drawable.flash_auto_d;
            } else if (mode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                drawableId = R.drawable.flash_off_d;
            } else if (mode.equals(Camera.Parameters.FLASH_MODE_ON)) {
                drawableId = R.drawable.flash_on_d;
            } else if (mode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                drawableId = R.drawable.flash_torch_d;
            } else {
                Log.e(TAG, "flash mode:" + mode);
            }
        } else {
            drawableId = R.drawable.flash_off_d;
        }
        return drawableId;
    }

    /**
     * Called on the UI thread from initHelper; does nothing when no camera is open yet. Wires the
     * zoom seek bar, shows the flash button only when the camera reports flash modes, hides the
     * switch button on single-camera devices and sets the zoom range.
     */
    private void initCameraUI() {
        final Camera camera = ((CameraSurfaceView) mSurfaceView).getCamera();
        if (camera != null) {
            View view = activity.findViewById(R.id.camera_zoom_vsb);
            if (view != null) {
                zoomSb = (SeekBar) view;
                // The listener looks up the current camera on every change, so it follows camera
                // switches.
                zoomSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        try {
                            // The camera is fetched again here rather than captured, so zoom
                            // applies to whichever camera is open after a switch; failures such as
                            // a released camera are printed and ignored.
                            final Camera current = ((CameraSurfaceView) mSurfaceView).getCamera();
                            final Camera.Parameters params = current.getParameters();
                            // Progress is a zoom index in 0..getMaxZoom(), the range set on the
                            // bar below.
                            params.setZoom(progress);
                            current.setParameters(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
            try {
                Camera.Parameters params = camera.getParameters();
                if (params.getSupportedFlashModes() == null) {
                    toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(
                            View.GONE);
                } else {
                    toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(
                            View.VISIBLE);
                }
                // With fewer than two cameras there is nothing to switch to, so the button is
                // hidden.
                if (Camera.getNumberOfCameras() < 2) {
                    toolbarView.findViewById(R.id.camera_switch_btn).setVisibility(
                            View.GONE);
                }

                if (zoomSb != null) {
                    zoomSb.setMax(params.getMaxZoom());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when autofocus was actually started: it needs an open camera, non-null
     * areas and API 14 or later. A pending focus is cancelled first; focus and metering areas are
     * each set only when the camera supports at least one, and any exception makes it return
     * false.
     */
    private boolean manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> areas) {
        Logger.debug(TAG, "manualFocus()");
        Camera camera = ((CameraSurfaceView) mSurfaceView).getCamera();
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                if (areas != null && CameraUtils.isApi14OrLater()) {
                    Logger.debug(TAG, "hasICS()");
                    camera.cancelAutoFocus();
                    if (params.getMaxNumFocusAreas() > 0) {
                        Logger.debug(TAG, "setFocusAreas()");
                        params.setFocusAreas(areas);
                    }
                    if (params.getMaxNumMeteringAreas() > 0) {
                        Logger.debug(TAG, "setMeteringAreas()");
                        params.setMeteringAreas(areas);
                    }
                    camera.setParameters(params);
                    camera.autoFocus(callback);
                    return true;
                }
            } catch (Exception e) {
                Logger.error(TAG, "autoFocus:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Shows the busy layer before asking the surface for a capture.
     */
    protected void capturePicture() {
        showBusyLayer();
        mSurfaceView.requestCapture(false);
    }


    /**
     * When the base class closed something, the main menu row comes back and curOpType is cleared,
     * so the next toolbar press opens its list instead of toggling it closed.
     */
    @Override
    public boolean dismissViewModal(AnimatorListenerAdapter l) {
        boolean ret = super.dismissViewModal(l);
        if (ret) {
            if (subMenuLl.getVisibility() == View.VISIBLE) {
                subMenuLl.setVisibility(View.GONE);
                menusLl.setVisibility(View.VISIBLE);
            }

            curOpType = OP_TYPE_EMPTY;
        }
        return ret;
    }

    /**
     * Only acts while the toolbar is visible. Over 300 ms the toolbar slides up by its own height
     * and the menus slide down by theirs, then both become INVISIBLE so they keep their layout
     * space for showCameraLayer.
     */
    protected void hideCameraLayer() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(() -> {
                dismissViewModal();
                if (anim != null && anim.isRunning()) {
                    anim.cancel();
                    anim = null;
                }


                // Heights are read once at the start; e.g. at value 0.5 a 120 px toolbar sits at
                // -60.
                final int toolbarHeight = toolbar.getHeight();
                final int menusHeight = menusLl.getHeight();
                anim = ValueAnimator.ofFloat(0f, 1.0f);
                anim.setDuration(300);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.addUpdateListener(animation -> {
                    Float value = (Float) animation.getAnimatedValue();
                    toolbar.setTranslationY(-toolbarHeight * value);
                    menusLl.setTranslationY(menusHeight * value);
                });
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toolbar.setVisibility(View.INVISIBLE);
                        menusLl.setVisibility(View.INVISIBLE);
                        anim = null;
                    }
                });
                anim.start();
            });
        }
    }

    /**
     * Marks every effect except the first as selected and makes the first the current effect,
     * computes the marker size in pixels (64 dp at density 3.0 is 192 px), builds the timer items
     * and an empty flash list, then posts toolbar and camera setup to the UI thread.
     */
    @Override
    protected void initHelper() {
        super.initHelper();
        // Starting at 1 leaves effect 0 unselected; it becomes curEffect below.
        for (int i = 1; i < effects.size(); i++) {
            ((Effect2) effects.get(i)).setSelected(true);
        }
        timerTv = activity.findViewById(R.id.camera_timer);

        mWindowWidth = CorePhotoApplication.getScreenWidth(activity);
        mFocusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                activity.getResources().getDisplayMetrics());

        timers = ItemListBuilder.createSelfTimerItems(activity.getResources());
        flashModes = new ArrayList<>();

        curEffect = effects.get(0);
        setUIListener(this);

        // An OutOfMemoryError while loading the marker image is caught so the toolbar and camera
        // controls are still set up.
        activity.runOnUiThread(() -> {
            try {
                mFocusImage.setImageResource(R.drawable.video_focus);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            initToolbar();
            initCameraUI();
        });

    }

    /**
     * The toolbar stays GONE until showCameraLayer. The throwaway LinearLayout only supplies
     * layout params for inflation, with attachToRoot false, before the view is added to the
     * toolbar.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setVisibility(View.GONE);
        toolbarView = activity.getLayoutInflater().inflate(
                R.layout.include_camera_toolbar,
                new LinearLayout(activity), false);
        toolbar.addView(toolbarView);
        toolbarView.findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when a panel was closed, so the activity keeps handling back only when there
     * was nothing to close.
     */
    @Override
    public boolean onBackPressed() {
        return !dismissViewModal();
    }

    /**
     * Each list button toggles: when its list is already open it just closes it; otherwise the
     * current panel is closed with a listener that opens the requested list once closing ends. The
     * back button restores the main menu row, and any other id goes to the base class.
     */
    @Override
    public void onBtnClick(int id) {
        AnimatorListenerAdapter l;
        if (id == R.id.flash_mode_btn) {
            if (curOpType == OP_TYPE_FLASH_MODE) {
                dismissViewModal();
                return;
            }
            l = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        curOpIndex = PreferenceStore.getInstance().getInt("PREF_FLASH_MODE_ID",
                                0);
                        curOps = flashModes;
                        showOperationUpperList(OP_TYPE_FLASH_MODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } else if (id == R.id.camera_resolution_btn) {
            if (curOpType == OP_TYPE_RESOLUTION) {
                dismissViewModal();
                return;
            }
            l = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = resos;
                    // indexOf gives -1 when curReso is not one of the ratio items.
                    curOpIndex = curOps.indexOf(curReso);
                    showOperationUpperList(OP_TYPE_RESOLUTION);
                }
            };
        } else if (id == R.id.self_timer_btn) {
            if (curOpType == OP_TYPE_SELF_TIMER) {
                dismissViewModal();
                return;
            }
            l = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = PreferenceStore.getInstance().getInt("PREF_TIMER_ID",
                            0);
                    curOps = timers;
                    showOperationUpperList(OP_TYPE_SELF_TIMER);
                }
            };
        } else if (id == R.id.back_ib) {
            dismissViewModal();
            subMenuLl.setVisibility(View.GONE);
            menusLl.setVisibility(View.VISIBLE);
            return;
        } else {
            super.onBtnClick(id);
            return;
        }

        // The chosen listener goes to dismissViewModal, and its onAnimationEnd opens the requested
        // list.
        dismissViewModal(l);
    }

    /**
     * Resolution applies the chosen ratio to the preview views; flash and timer store the chosen
     * position and refresh the camera or icons. Those three clear curOpType before dismissing; any
     * other type is an effect operation handled through the base helpers.
     */
    @Override
    public void onOperationClick(int index) {
        switch (curOpType) {
            case OP_TYPE_RESOLUTION:
                curReso = resos.get(index);
                // getScale supplies the width-to-height ratio used to refit the preview and
                // surface.
                whRatio = ((ResolutionItem) resos.get(index)).getScale();
                ItemListBuilder.fitViewsToRatio(previewRl, whRatio, mSurfaceView);
                curOpType = OP_TYPE_EMPTY;
                dismissViewModal();
                break;
            case OP_TYPE_FLASH_MODE:
                PreferenceStore.getInstance()
                        .putInt("PREF_FLASH_MODE_ID", index);
                // The preference is written first because updateCameraParams and
                // updateCameraButtons read the index back from it.
                updateCameraParams();
                updateCameraButtons();
                curOpType = OP_TYPE_EMPTY;
                dismissViewModal();
                break;
            case OP_TYPE_SELF_TIMER:
                PreferenceStore.getInstance().putInt("PREF_TIMER_ID",
                        index);
                updateCameraButtons();
                curOpType = OP_TYPE_EMPTY;
                dismissViewModal();
                break;
            default:
                curOpIndex = index;
                updateSelectedOp(false);
                updateOperations();

                break;
        }
    }

    /**
     * Rebuilds the flash list from the current camera, clearing it first so modes from a previous
     * camera vanish; it stays empty with no camera, no flash support or an exception. The camera's
     * reported order defines the indexes stored as PREF_FLASH_MODE_ID.
     */
    protected void populateFlashModes() {
        flashModes.clear();

        Camera camera = ((CameraSurfaceView) mSurfaceView).getCamera();
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                List<String> flashList = params.getSupportedFlashModes();
                if (flashList != null) {
                    for (String flashMode : flashList) {
                        flashModes.add(new ResourceOverlayItem(getFlashModeDrawableId(flashMode),
                                flashMode, activity.getResources()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the Timer thread; the work is posted to the UI thread. Each tick shows the
     * current number, decrements it and fades it out over 900 ms before the next 1000 ms tick.
     * With countDown 3 it shows 3, 2, 1, and the fourth tick, about 3 s after start, stops the
     * timer and captures.
     */
    protected void runAtFixedRate() {
        activity.runOnUiThread(() -> {
            if (countDown > 0) {
                timerTv.setText("" + countDown);
                countDown--;
                timerTv.setAlpha(1);
                timerTv.animate().setDuration(900).alpha(0);
            } else {
                countDownTimer.cancel();
                timerTv.setVisibility(View.INVISIBLE);
                takePicture();
            }
        });

    }

    /**
     * Refreshes the buttons, places toolbar and menus off screen by their own heights, makes them
     * visible and slides them back to 0 over 300 ms.
     */
    protected void showCameraLayer() {
        activity.runOnUiThread(() -> {
            updateCameraButtons();

            if (anim != null && anim.isRunning()) {
                anim.cancel();
                anim = null;
            }

            final int toolbarHeight = toolbar.getHeight();
            final int menusHeight = menusLl.getHeight();
            // Offsets are set before VISIBLE so the bars do not appear for a frame at their final
            // position.
            toolbar.setTranslationY(-toolbarHeight);
            menusLl.setTranslationY(menusHeight);
            toolbar.setVisibility(View.VISIBLE);
            menusLl.setVisibility(View.VISIBLE);
            anim = ValueAnimator.ofFloat(1.0f, 0f);
            anim.setDuration(300);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addUpdateListener(animation -> {
                Float value = (Float) animation.getAnimatedValue();
                toolbar.setTranslationY(-toolbarHeight * value);
                menusLl.setTranslationY(menusHeight * value);
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    anim = null;
                }
            });
            anim.start();
        });
    }

    /**
     * Each panel opener swaps the sub-menu row in for menusLl before the base class shows the
     * panel; dismissViewModal and the back button swap them back.
     */
    @Override
    protected void showColorPickView(final int opType, final int color) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);

        super.showColorPickView(opType, color);
    }

    @Override
    protected void showOperationGrid(int opType) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);

        super.showOperationGrid(opType);
    }

    @Override
    protected void showOperationList(final int opType) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);

        super.showOperationList(opType);
    }

    @Override
    protected void showOperationSb(int index, int curProgress, float maxProgress) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);

        super.showOperationSb(index, curProgress, maxProgress);
    }

    /**
     * Cancels any earlier countdown so only one runs; the first tick fires at once and then every
     * 1000 ms on the Timer's own thread.
     */
    protected void showTimer() {
        activity.runOnUiThread(() -> timerTv.setVisibility(View.VISIBLE));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        countDownTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                runAtFixedRate();
            }
        }, 0, 1000);
    }

    /**
     * Closes any open panel, then takes the countdown seconds from the stored timer item; 0
     * captures immediately, anything above starts the countdown. Needs timers built by initHelper
     * first.
     */
    public void startTakePicture() {
        dismissViewModal();
        int timerIndex = PreferenceStore.getInstance().getInt("PREF_TIMER_ID", 0);
        countDown = ((OverlayItem) timers.get(timerIndex)).getIndex();
        if (countDown > 0) {
            showTimer();
        } else {
            takePicture();
        }
    }

    /**
     * Hides the bars, pauses the surface, flips the stored camera id between back- and
     * front-facing while paused and resumes, then resets the zoom bar to 0 and closes any panel.
     */
    protected void switchCamera() {
        hideCameraLayer();

        if (mSurfaceView != null) {
            mSurfaceView.onPause();

            int id = PreferenceStore.getInstance().getCameraId();
            // Back-facing (0) becomes front-facing (1); any other stored value becomes
            // back-facing.
            id = (id == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
                    : Camera.CameraInfo.CAMERA_FACING_BACK);

            PreferenceStore.getInstance().setCameraId(id);
            mSurfaceView.onResume();
        }

        if (zoomSb != null) {
            zoomSb.setProgress(0);
        }

        dismissViewModal();
    }

    protected void takePicture() {
        capturePicture();
    }

    /**
     * Updates the flash icon from the stored flash position, leaving it unchanged when that
     * position is outside flashModes, e.g. while the list is still empty. The timer icon maps 3, 6
     * and 10 seconds to their icons and 0 to the off icon; any other positive value returns early
     * and leaves the icon as it was.
     */
    public void updateCameraButtons() {
        final Camera camera = ((CameraSurfaceView) mSurfaceView).getCamera();
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                if (params.getSupportedFlashModes() == null) {
                    toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(
                            View.GONE);
                } else {
                    toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(
                            View.VISIBLE);

                    ImageButton flashMenuBtn = (ImageButton) toolbarView
                            .findViewById(R.id.flash_mode_btn);
                    int flashIndex = PreferenceStore.getInstance().getInt("PREF_FLASH_MODE_ID",
                            0);
                    if (flashIndex < flashModes.size()) {
                        flashMenuBtn.setImageResource(getFlashModeBgId(((OverlayItem) flashModes.get(flashIndex))
                                .getName()));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageButton timerBtn = toolbarView.findViewById(R.id.self_timer_btn);
        int timerIndex = PreferenceStore.getInstance().getInt("PREF_TIMER_ID", 0);
        int timer = ((OverlayItem) timers.get(timerIndex)).getIndex();
        int id = R.drawable.btn_timer_off;
        if (timer > 0) {
            switch (timer) {
                case 3:
                    id = R.drawable.btn_timer_on3;
                    break;
                case 6:
                    id = R.drawable.btn_timer_on6;
                    break;
                case 10:
                    id = R.drawable.btn_timer_on10;
                    break;
                default:
                    return;
            }
        }
        timerBtn.setImageResource(id);
    }

    /**
     * Applies the stored flash mode only when the flash list is non-empty, the stored position is
     * within it, the camera reports flash modes and the item has a name; errors are printed and
     * ignored.
     */
    protected void updateCameraParams() {
        final Camera camera = ((CameraSurfaceView) mSurfaceView).getCamera();
        if (camera != null && flashModes.size() > 0) {
            try {
                Camera.Parameters params = camera.getParameters();
                int flashIndex = PreferenceStore.getInstance().getInt("PREF_FLASH_MODE_ID",
                        0);
                if (flashIndex < flashModes.size()) {
                    String flashMode = ((OverlayItem) flashModes.get(flashIndex)).getName();
                    if (params.getSupportedFlashModes() != null && flashMode != null) {
                        params.setFlashMode(flashMode);
                        camera.setParameters(params);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
