/*
 * Runs a photo editor screen built on an OpenGL overlay surface. The constructor reads the input
 * paths, output path and flags from the launching intent, builds the surface and the editor part
 * helper, and initHelper builds the remaining part helpers and adds each input path as an overlay.
 * Menu clicks, overlay selections and back presses are routed through curPartHelper, the helper
 * that currently owns the menu, with null meaning the main menu is showing. A selected text or
 * sticker overlay gets two floating handle views: one is dragged to scale and rotate the overlay,
 * the other removes it. saveEdit asks the surface for a capture, and onImageReady writes the
 * bitmap and then either returns a result and finishes, or opens the gallery.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.editor.part.DrawingPartHelper;
import com.velsavex.corephoto.editor.part.PartEditorHelper;
import com.velsavex.corephoto.editor.part.PartStickerHelper;
import com.velsavex.corephoto.editor.part.PartTextHelper;
import com.velsavex.corephoto.d.c.collagemenu.CollageMirrorMenu;
import com.velsavex.corephoto.d.c.partmenu.PhotoPartMenu;
import com.velsavex.corephoto.fragment.EditorTextFragment;
import com.velsavex.corephoto.fragment.StickerEditorFragment;
import com.velsavex.corephoto.render.RendererContext;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.surface.drawing.DrawingView;
import com.velsavex.corephoto.surface.filter.RotatedTextureFilter;
import com.velsavex.corephoto.surface.filter.TextOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;
import com.velsavex.corephoto.surface.resolution.ResolutionItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class BaseEditorHelper extends BaseUIHelper  {
    protected static final String TAG = "BaseEditorHelper";
    /**
     * curPartHelper points at one of the other helpers or is null. initHelper checks partBgHelper
     * for null before calling initOps on it.
     */
    protected EditorOpsHelper partBgHelper,curPartHelper,partEditorHelper, partDrawingHelper;
    /**
     * Built in initHelper. findNewPartHelper returns this one for a TextOverlay.
     */
    private EditorOpsHelper partTextHelper;
    /**
     * Built in initHelper. findNewPartHelper returns this one for a RotatedTextureFilter overlay.
     */
    private EditorOpsHelper partStickerHelper;
    /**
     * Taken from the RendererContext and handed to the surface with setSharedEglContext before the
     * surface is added.
     */
    private EGLContext eglContext;
    /**
     * enableHandle is true only while the selected overlay is a text or sticker overlay, and
     * moveHandlers shows the handles only when it is set.
     */
    protected boolean oneEditorMode,enableHandle;

    /**
     * Read only by selectEffectAndSave, which reapplies the effect at this index.
     */
    private int curEffectIndex;
    /**
     * onActivityPause clears this flag, so the next onSurfaceChanged restores effects once and
     * sets it again.
     */
    private boolean isEffectRestored;
    protected List<String> inputPaths;

    /**
     * Cap on stickers present on the surface. goStickerEditor passes the fragment the remaining
     * room below this cap.
     */
    private final static int MAX_STICKER_COUNT = 10;
    /**
     * When true, a finished save hands the output path back as the activity result and finishes,
     * instead of opening the gallery.
     */
    private boolean doneToFinish;
    protected String orgInputPath;
    /**
     * Guards initUI so the toolbar is inflated and the first menu shown only once, even though
     * initUI runs again after each resume.
     */
    private boolean isUIInit;
    private StickerEditorFragment stickerFrag;
    private EditorTextFragment textFrag;
    protected int handlerMarginLeft;
    /**
     * The overlay the handles act on. It is set by moveHandlers and showMenu(Overlay) and cleared
     * after a removal.
     */
    private Overlay selectedOverlay;
    /**
     * Gesture state captured on ACTION_DOWN of the rotate handle: the overlay centre in surface
     * pixels, the start vector from centre to finger, the start scales, the start distance and the
     * start rotation. ACTION_MOVE measures against these values.
     */
    private float mCenterX,mCenterY, mLastVectorX, mLastVectorY, mLastScaleX,
            mLastScaleY, mLastDisc, mLastAngle;

    private DrawingView mDrawingView;
    protected List<Overlay> overlays;
    private ImageView rotateHandler, removeHandler;
    /**
     * handlerSize is the measured width of the rotate handle. surfaceViewCoord holds the surface's
     * screen position and is refreshed on each ACTION_DOWN so raw touches can be turned into
     * surface coordinates.
     */
    private int handlerSize, surfaceViewCoord[] = new int[2];
    /**
     * Passed to requestCapture. It is read from the intent only when extras exist, so without
     * extras it stays at the field default, false.
     */
    private boolean isPBORender;
    /**
     * loadMenus adds to this list only when it is already non-null.
     */
    protected List<ImageSource> menus;
    /**
     * Stored by saveEdit and read in onImageReady to decide whether the save should end the edit.
     */
    private boolean goingToFinish;

    /**
     * Uses the root_rl view and no RendererContext, so overlays, eglContext and oneEditorMode keep
     * their field defaults.
     */
    public BaseEditorHelper(EditorActivity activity) {
        this(activity,activity.findViewById(R.id.root_rl),null);
    }
    @SuppressLint("ClickableViewAccessibility")
    public BaseEditorHelper(final EditorActivity activity, View rootView, RendererContext rendererContext) {
        super(activity, rootView);
        initRenderContext(rendererContext);
        mDrawingView = rootView.findViewById(R.id.drawingView);

        rotateHandler = rootView.findViewById(R.id.overlay_handle_rotate);
        removeHandler = rootView.findViewById(R.id.overlay_handle_remove);
        // The handle's width is only known after layout. The listener removes itself on its first
        // call, so it runs once, picking the API 16 method or the older deprecated one by SDK
        // level.
        ViewTreeObserver observer = rotateHandler.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                handlerSize = rotateHandler.getWidth();
                // park the handles off screen until an overlay is selected
                rotateHandler.setX(-3000);
                removeHandler.setX(-3000);
                if (Build.VERSION.SDK_INT >= 16)
                    rotateHandler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    rotateHandler.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }

        });
        // Both handles consume every touch they get, so the surface underneath never sees touches
        // that land on a handle.
        rotateHandler.setOnTouchListener((v, event) -> onHandleTouch(event));
        removeHandler.setOnTouchListener((v, event) -> onRemoveHandleTouch(event));

        inputPaths = new ArrayList<>();
        // The first entry of INTENT_PATHS becomes orgInputPath. An empty array leaves orgInputPath
        // unset.
        if (activity.getIntent().getExtras() != null && activity.getIntent().getStringArrayExtra("INTENT_PATHS") != null) {
            String[] paths = activity.getIntent().getStringArrayExtra("INTENT_PATHS");
            inputPaths.addAll(Arrays.asList(paths));
            if (inputPaths.size() > 0)
                orgInputPath = inputPaths.get(0);
        }
        outputPath = activity.getIntent().getStringExtra("INTENT_OUT_PATH");
        // With no INTENT_OUT_PATH, output goes to a new timestamped .jpg in the app's root folder.
        if (outputPath == null)
            outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.getTimeStamp() + ".jpg").getAbsolutePath();

        // Both flags are read only when extras exist. isPBORender defaults to true when the extra
        // is absent but extras are present.
        if (activity.getIntent().getExtras() != null) {
            doneToFinish = activity.getIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false);
            isPBORender = activity.getIntent().getBooleanExtra("INTENT_PBO_RENDER", true);
        }
        createPartEditHelper();

        createSurfaceView();
        ((OverlayEditorGLSurfaceView)mSurfaceView).setSharedEglContext(eglContext);
        ((OverlayEditorGLSurfaceView)mSurfaceView).setOverlays(overlays);
        addSurfaceViewDelayed();

        // A tap on the preview area acts like the back button.
        previewRl.setOnClickListener(v -> onBackPressed());
        ((PartEditorHelper) partEditorHelper).setSurface((OverlayEditorGLSurfaceView) mSurfaceView);

        // Both fragments are created once and reused for every opening. Their listeners pass the
        // text or sticker paths straight to the surface.
        textFrag = new EditorTextFragment();
        textFrag.setOnTextAddedListener((text, value) -> ((OverlayEditorGLSurfaceView)mSurfaceView).addText(text,value));
        stickerFrag = new StickerEditorFragment();
        stickerFrag.setOnStickerAddedListener(paths -> ((OverlayEditorGLSurfaceView)mSurfaceView).addStickers(paths));
    }

    /**
     * Adds the fragment into full_fl with a back stack entry named by the tag, so back closes it.
     * An already added fragment is skipped, so a repeated tap does not add it twice. Exceptions
     * from the transaction are printed and reported to the crash reporter, not thrown.
     */
    private void addFragment(Fragment fragment, String tag) {
        try {
            if (!fragment.isAdded()) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.full_fl, fragment, tag);
                ft.addToBackStack(tag);
                ft.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Leaves the editor through the activity's own back handling.
     */
    private void cancelEdit() {
        activity.onBackPressed();
    }

    /**
     * Signed angle in radians from vector (deltaX, deltaY) to vector (x2, y2), taken as a
     * difference of atan2 values and not normalised, so it lies in (-2π, 2π). From (1,0) to (0,1)
     * it gives π/2 - 0 = π/2.
     */
    private static double computeAngle(float deltaX, float deltaY, float x2, float y2) {
        return Math.atan2(y2, x2) - Math.atan2(deltaY, deltaX);
    }
    /**
     * Recursively sets enabled on every descendant of the group, but not on the group itself.
     */
    private void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) child, enabled);
            }
        }
    }
    /**
     * The crop activity class is looked up by a name held in a string resource. Only the first
     * input path is sent, and the output goes to .crop.jpg in the cache dir, the same file
     * updateCropPhoto reads. If the class is missing, only a stack trace is printed.
     */
    private void goCrop() {
        if (activity != null) {
            try {
                Class<?> toActivityClz = Class.forName(activity.getString(R.string.activity_photo_crop));
                Intent intent = new Intent(activity, toActivityClz);
                File f = new File(activity.getCacheDir(), ".crop.jpg");
                intent.putExtra("INTENT_IN_PATH", inputPaths.get(0));
                intent.putExtra("INTENT_OUT_PATH", f.getAbsolutePath());
                activity.startActivityForResult(intent, EditorActivity.CROP_PIC_REQUEST);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remaining room is MAX_STICKER_COUNT minus the stickers already on the surface. With 7
     * stickers, 3 is passed as MAX_STICKER_COUNT. With 10 or more, a toast is shown and the
     * fragment is not opened.
     */
    private void goStickerEditor() {
        int maxStickerCount;
        int stickerCount = ((OverlayEditorGLSurfaceView)mSurfaceView).getStickerCount();
        if((maxStickerCount  =MAX_STICKER_COUNT - stickerCount)>0){
            Bundle stickerArgs = stickerFrag.getArguments();
            if(stickerArgs == null){
                stickerArgs = new Bundle();
                stickerFrag.setArguments(stickerArgs);
            }
            stickerArgs.putInt("MAX_STICKER_COUNT",maxStickerCount);
            addFragment(stickerFrag,"stickerFrag");
        }else{
            AppUtils.showToast(activity, activity.getString(R.string.str_max_sticker,MAX_STICKER_COUNT));
        }
    }

    /**
     * Sends the first input path and a cache file .tilt.jpg to the activity named by
     * activity_photo_tilt. It uses the same INTENT_DONE_TO_FINISH and INTENT_PBO_RENDER extras
     * this class reads in its constructor, set so that activity returns a result and captures
     * without PBO.
     */
    private void goTilt() {
        if (activity != null) {
            try {
                Class<?> toActivityClz = Class.forName(activity.getString(R.string.activity_photo_tilt));
                Intent intent = new Intent(activity, toActivityClz);
                File f = new File(activity.getCacheDir(), ".tilt.jpg");
                intent.putExtra("INTENT_PATHS", new String[]{inputPaths.get(0)});
                intent.putExtra("INTENT_OUT_PATH", f.getAbsolutePath());
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                intent.putExtra("INTENT_PBO_RENDER", false);
                activity.startActivityForResult(intent, EditorActivity.TILT_PIC_REQUEST);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A null context leaves overlays, oneEditorMode and eglContext at their defaults.
     */
    private void initRenderContext(RendererContext rendererContext) {
        if(rendererContext!=null){
            overlays = rendererContext.overlays;
            oneEditorMode = rendererContext.oneEditorMode;
            eglContext = rendererContext.eglContext;
        }
    }

    /**
     * curOpType and curOps must be set before onOperationClick, which reads both. The effect at
     * curEffectIndex is reapplied, then a save that ends the edit starts.
     */
    private void selectEffectAndSave() {
        curOpType = OP_TYPE_EFFECT;
        curOps = effects;
        onOperationClick(curEffectIndex);
        saveEdit(true);
    }

    /**
     * Posted to the UI thread because view positions may only be changed there. Handle centres sit
     * at the ends of the scaled box's half diagonal, rotated with the overlay, measured from the
     * surface centre plus the overlay's translation, with handlerMarginLeft added to X only. For a
     * 200x100 box at scale 1 and rotation 0, r is about 111.8 and atan2(100,200) is about 0.464
     * rad, so dx=100 and dy=50: the rotate handle sits at the lower-right corner and the remove
     * handle at the upper-left.
     */
    private void moveHandlers(final Overlay overlay){
        activity.runOnUiThread(() -> {
            if(enableHandle&&overlay!=null) {
                selectedOverlay = overlay;
                float x = overlay.getTranslateX();
                float y =overlay.getTranslateY();
                float scaledDx = overlay.getBaseWidth() * overlay.getScaleX();
                float scaledDy = overlay.getBaseHeight() * overlay.getScaleY();
                double r = Math.sqrt(scaledDx * scaledDx / 4 + scaledDy * scaledDy / 4);
                double a = Math.atan2(scaledDy, scaledDx);
                a = overlay.getRotation() + a;
                float dx = (float) (Math.cos(a) * r);
                float dy = (float) (Math.sin(a) * r);

                // Subtracting half the handle size centres the handle view on the corner point,
                // not its top-left.
                int handlerX = (int) (handlerMarginLeft + x + mSurfaceView.getWidth()/2 - handlerSize / 2 + dx);
                int handlerY = (int) (mSurfaceView.getHeight()/2 + y - handlerSize / 2 + dy);
                rotateHandler.setX(handlerX);
                rotateHandler.setY(handlerY);

                // atan2 of the negated extents points at the opposite corner of the box.
                a = overlay.getRotation() + ((float) Math.atan2(-scaledDy, -scaledDx));
                dx = (float) (Math.cos(a) * r);
                dy = (float) (Math.sin(a) * r);
                handlerX = (int) (handlerMarginLeft + x + mSurfaceView.getWidth()/2  - handlerSize / 2 + dx);
                handlerY = (int) (y +mSurfaceView.getHeight()/2 - handlerSize / 2 + dy);
                removeHandler.setX(handlerX);
                removeHandler.setY(handlerY);
            }else{
                rotateHandler.setX(-3000);
                removeHandler.setX(-3000);
            }
        });
    }

    /**
     * ACTION_DOWN records the start state. ACTION_MOVE sets scale to current distance over start
     * distance times the start scale, and rotation to the start rotation plus the angle swept
     * around the centre. Moving from 100 px to 150 px from the centre at scale 1 gives scale 1.5.
     * Once the new X scale would reach 3, the whole update is skipped, rotation included.
     */
    private boolean onHandleTouch(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        float deltaX, deltaY, deltaDisc, scale, angleA;
        double angleB;
        if(selectedOverlay!=null) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Raw screen coordinates minus the surface's screen position give
                    // surface-local pixels.
                    deltaX = event.getRawX() - surfaceViewCoord[0];
                    deltaY = event.getRawY() - surfaceViewCoord[1];
                    deltaDisc = (float) Math.sqrt((deltaX - mCenterX) * (deltaX - mCenterX) + (deltaY - mCenterY) * (deltaY - mCenterY));
                    scale = deltaDisc / mLastDisc;
                    if (mLastScaleX * scale < 3) {
                        selectedOverlay.setScaleX(mLastScaleX * scale);
                        selectedOverlay.setScaleY(mLastScaleY * scale);
                        angleA = (float) computeAngle(mLastVectorX, mLastVectorY, deltaX - mCenterX, deltaY - mCenterY);
                        angleA += mLastAngle;
                        angleB = angleA;
                        // snap to a multiple of 90 degrees when close to it
                        if (Math.abs(angleB % (Math.PI / 2)) <= 0.08) {
                            int n = (int) (angleB / (Math.PI / 2));
                            angleB = (n * Math.PI / 2);
                        }

                        selectedOverlay.setRotation((float) angleB);
                        mSurfaceView.requestRender();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    mSurfaceView.getLocationOnScreen(surfaceViewCoord);
                    deltaX = event.getRawX() - surfaceViewCoord[0];
                    deltaY = event.getRawY() - surfaceViewCoord[1];
                    // Overlay translation is relative to the surface centre, so half the surface
                    // size is added to get surface pixels.
                    mCenterX = selectedOverlay.getTranslateX() + mSurfaceView.getWidth() / 2;
                    mCenterY = selectedOverlay.getTranslateY() + mSurfaceView.getHeight() / 2;
                    mLastVectorX = deltaX - mCenterX;
                    mLastVectorY = deltaY - mCenterY;
                    mLastScaleX = selectedOverlay.getScaleX();
                    mLastScaleY = selectedOverlay.getScaleY();
                    mLastDisc = (float) Math.sqrt(mLastVectorX * mLastVectorX + mLastVectorY * mLastVectorY);
                    mLastAngle = selectedOverlay.getRotation();
                    break;
            }
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the following move events
        // to this handle.
        return true;
    }

    /**
     * Acts on the first touch event of any action, not just a click. Clearing selectedOverlay
     * makes the later events of the same gesture do nothing.
     */
    private boolean onRemoveHandleTouch(MotionEvent ev) {
        if(selectedOverlay!=null){
            // Each overlay type goes to the surface's remove method for that type.
            if(selectedOverlay instanceof TextOverlay){
                ((OverlayEditorGLSurfaceView)mSurfaceView).removeTextOverlay(selectedOverlay);
            }else if(selectedOverlay instanceof RotatedTextureFilter){
                ((OverlayEditorGLSurfaceView)mSurfaceView).removeStickerOverlay(selectedOverlay);
            }else{
                ((OverlayEditorGLSurfaceView)mSurfaceView).removeOverlay(selectedOverlay);
            }
            selectedOverlay = null;
        }
        return true;
    }

    /**
     * Always sets curOpType to empty and returns whatever dismissViewModal returned. onBackPressed
     * uses the negation of this value.
     */
    private boolean resetToHome() {
        boolean result = dismissViewModal();
        curOpType = OP_TYPE_EMPTY;
        return result;
    }

    /**
     * Replaces the first input path and shows the new path on the surface. inputPaths must already
     * hold an entry, since ArrayList.set on an empty list throws IndexOutOfBoundsException.
     */
    public void changeOrAddImage(String path){
        Logger.log(TAG,"changeOrAddImage Start.");
        if(inputPaths!=null&&path!=null){
            orgInputPath = path;
            inputPaths.set(0,path);
            ((OverlayEditorGLSurfaceView) mSurfaceView).setCurrentText(path);
        }
    }

    /**
     * Also disables the handles, so moveHandlers keeps them parked until the next text or sticker
     * selection enables them again.
     */
    protected void clearHandlers() {
        enableHandle = false;
        rotateHandler.setX(-3000);
        removeHandler.setX(-3000);
        ((OverlayEditorGLSurfaceView)mSurfaceView).clearSelection();
        mSurfaceView.requestRender();
    }

    /**
     * Overridable factory for the background helper, which initHelper calls before initialising
     * ops.
     */
    protected void createPartBgHelper() {
        partBgHelper = new BackgroundPartHelper((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);
    }

    /**
     * Overridable factory, called from the constructor before the surface is created.
     */
    protected void createPartEditHelper() {
        partEditorHelper = new PartEditorHelper((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);
    }

    /**
     * Sets enableHandle to true only for text and sticker overlays. Any other overlay, or null,
     * returns null and leaves the flag untouched, which is why onOverlaySelect clears it before
     * calling.
     */
    protected EditorOpsHelper findNewPartHelper(Overlay overlay) {
        EditorOpsHelper newHelper = null;
        if(overlay!=null) {
            if (overlay instanceof TextOverlay) {
                enableHandle = true;
                newHelper = partTextHelper;
            } else if (overlay instanceof RotatedTextureFilter) {
                enableHandle = true;
                newHelper = partStickerHelper;
            }
        }
        return newHelper;
    }
    /**
     * The fragment's argument bundle is reused across openings. A null text leaves any value an
     * earlier call stored under BUNDLE_INPUT_TEXT in place.
     */
    public void goTextEditor(String text){
        Bundle textArgs = textFrag.getArguments();
        if(textArgs == null){
            textArgs = new Bundle();
            textFrag.setArguments(textArgs);
        }
        if(text!=null){
            textArgs.putString("BUNDLE_INPUT_TEXT",text);
        }
        addFragment(textFrag,"textFrag");
    }


    @Override
    protected void initHelper(){
        super.initHelper();

        loadMenus();

        curOpType = OP_TYPE_EMPTY;
        curPartHelper = null;
        partDrawingHelper = new DrawingPartHelper((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView,
                mDrawingView);

        partTextHelper = new PartTextHelper((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);
        partStickerHelper = new PartStickerHelper((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);

        createPartBgHelper();
        if (partBgHelper != null)
            partBgHelper.initOps();

        partDrawingHelper.initOps();
        partEditorHelper.initOps();

        partTextHelper.initOps();
        partStickerHelper.initOps();

        ((OverlayEditorGLSurfaceView) mSurfaceView).addOverlays(inputPaths.toArray(new String[inputPaths.size()]));
    }

    @Override
    protected void initToolbar(){
        super.initToolbar();

        toolbarView = activity.getLayoutInflater().inflate(R.layout.include_editor_toolbar, new LinearLayout(activity),false);
        View actionSettings = toolbarView.findViewById(R.id.action_settings);
        if(actionSettings!=null)
            actionSettings.setVisibility(View.VISIBLE);
        toolbar.addView(toolbarView);

    }
    @Override
    protected void initUI() {

        if(!isUIInit){
            isUIInit = true;
            initToolbar();
            showMenu();
        }

        if(previewRl.getAlpha()!=1.0f)
            previewRl.setAlpha(1.0f);
        if(menusLl.getAlpha()!=1.0f)
            menusLl.setAlpha(1.0f);
        if(toolbar.getAlpha()!=1.0f){
            enableDisableViewGroup(toolbar,true);
            toolbar.setAlpha(1.0f);
        }
        super.initUI();
    }

    /**
     * The order keys 10 and 5 are the values onMenuClick switches on to open the sticker and text
     * editors.
     */
    protected void loadMenus() {
        if(menus!=null){
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker),"thumbs/menus/menu_sticker.png", 10));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text),"thumbs/menus/menu_text.png", 5));
        }
    }

    @Override
    public void onActivityPause() {
        Logger.log(TAG, "onActivityPause()");
        isEffectRestored =false;
        onBackPressed();
        previewRl.setAlpha(0.0f);
        menusLl.setAlpha(0.0f);
        toolbar.setAlpha(0.0f);
        enableDisableViewGroup(toolbar,false);
        if (mSurfaceView != null) {
            mSurfaceView.onPause();
        }

    }

    @Override
    public void onActivityResume() {
        Logger.log(TAG, "onActivityResume()");
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(11, activity);
        if (mSurfaceView != null && mSurfaceView.getParent() != null) {
            Logger.log(TAG, "mSurfaceView.getParent()!=null");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSurfaceView.onResume();
                }
            }, 50);
        }
        activity.showBusyLayer();
    }

    @Override
    public boolean onBackPressed() {

        if (curPartHelper != null) {
            if (!curPartHelper.dismissSelection()) {
                clearHandlers();
                curPartHelper = null;
                showMenu();
            }
        } else {
            return !resetToHome();
        }
        return false;
    }

    @Override
    public void onBtnClick(int id) {
        AnimatorListenerAdapter listener = null;
        if(id == R.id.action_cancel){
            cancelEdit();
        }else if(id == R.id.action_done){
            listener = new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    saveEdit(true);
                }
            };
        }else if(id == R.id.action_reset){
            resetEdit();
        }else if(id == R.id.action_add || id == R.id.action_change){
            listener = new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    pickPhoto(EditorActivity.GALLERY_PIC_REQUEST);
                }
            };
        }else if(id == R.id.action_random){
            randomOperations();
        }else{
            super.onBtnClick(id);
        }

        if(listener!=null){
            curOpType = OP_TYPE_EMPTY;
            dismissViewModal(listener);
        }
    }


    @Override
    public void onColorChanged(int color) {
    }


    @Override
    public void onImageReady(Bitmap bitmap) {
        if(bitmap!=null) {
            try {
                Logger.log(TAG, "onImageReady() outputPath:" + outputPath);
                AppUtils.getInstance().saveBitmap(bitmap, outputPath);
                activity.runOnUiThread(()->{
                    resetToHome();
                    // goingToFinish is left set after a gallery trip and cleared only on the
                    // finish path.
                    if (goingToFinish) {
                        if (doneToFinish) {
                            goingToFinish = false;
                            Intent intent = new Intent();
                            intent.putExtra("INTENT_OUT_PATH", outputPath);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            goGallery();
                            // A fresh timestamped path makes the next save create a new file
                            // instead of overwriting the one just shown.
                            outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.getTimeStamp() + ".jpg").getAbsolutePath();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // The log records the surface's info with the write permission state next to the
                // error message.
                boolean isFilePermission = PermissionHelper.hasWriteStoragePermission(activity);
                Crashlytics.log(1,"onImageReady()",mSurfaceView.getLogInfo().append(e.getMessage()).append(" isFilePermission:").append(isFilePermission).toString());
                Crashlytics.logException(e);
            }
        }
        super.onImageReady(null);
    }
    @Override
    public void onMenuClick(int index) {
        if (index >= menus.size())
            return;
        AnimatorListenerAdapter listener = null;
        switch (((OrderedItem) menus.get(index)).getOrder()) {
            case 1:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        curOps = effects;
                        // indexOf returns -1 when the current effect is not in the list, and that
                        // leaves no item marked as selected.
                        curOpIndex = effects.indexOf(curEffect);

                        showOperationGrid(OP_TYPE_EFFECT);
                    }
                };
                break;
            case 2:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        curOps = frames;
                        curOpIndex = frames.indexOf(curFrame);

                        showOperationGrid(OP_TYPE_FRAME);
                    }
                };
                break;
            case 3:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        curOps = resos;
                        curOpIndex = resos.indexOf(curReso);

                        showOperationList(OP_TYPE_RESOLUTION);
                    }
                };
                break;
            case 4:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showOperationSb(OP_TYPE_ADJUST, R.string.editor_common_value, mSurfaceView.getSplitV());
                    }
                };
                break;

            case 5:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        goTextEditor(null);
                    }
                };
                curOpType = OP_TYPE_EMPTY;
                break;
            case 10:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        goStickerEditor();
                    }
                };
                curOpType = OP_TYPE_EMPTY;
                break;
            case 8:
                // The previous helper's selection is closed, or, with no helper active, the modal
                // is dismissed. The new helper then builds its own menu.
                if (curPartHelper != null) {
                    curPartHelper.dismissSelection();
                } else {
                    curOpType = OP_TYPE_EMPTY;
                    dismissViewModal();
                }
                curPartHelper = partBgHelper;
                curPartHelper.setupMenu();
                break;
            case 13:
                if (curPartHelper != null) {
                    curPartHelper.dismissSelection();
                } else {
                    curOpType = OP_TYPE_EMPTY;
                    dismissViewModal();
                }
                curPartHelper = partEditorHelper;
                curPartHelper.setupMenu();
                break;
            case 15:
                if (curPartHelper != null) {
                    curPartHelper.dismissSelection();
                } else {
                    curOpType = OP_TYPE_EMPTY;
                    dismissViewModal();
                }
                curPartHelper = partDrawingHelper;
                curPartHelper.setupMenu();
                break;
            case 12:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        goCrop();
                    }
                };
                curOpType = OP_TYPE_EMPTY;
                break;
            case 14:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        goTilt();
                    }
                };
                curOpType = OP_TYPE_EMPTY;
                break;

            case 11:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        randomOperations();
                    }
                };
                curOpType = OP_TYPE_EMPTY;
                break;
        }
        if (listener != null) {
            dismissViewModal(listener);
        }
    }
    @Override
    public void onOperationClick(int index) {
        if (index < curOps.size()) {
            ImageSource imageSource = curOps.get(index);
            curOpIndex = index;
            switch (curOpType) {
                case OP_TYPE_RESOLUTION:
                    updateSelectedOp(false);
                    if(imageSource instanceof ResolutionItem){
                        // curOpIndex is recomputed against resos, and whRatio takes the item's
                        // scale. onViewReady then refits the views to the new ratio.
                        curReso = imageSource;
                        curOpIndex = resos.indexOf(curReso);
                        updateSelectedOp(false);
                        whRatio = ((ResolutionItem)imageSource).getScale();
                        onViewReady();
                        break;
                    }
                case OP_TYPE_EFFECT:
                    curEffect = imageSource;
                    updateSelectedOp(false);
                    updateOperations();
                    break;

                case OP_TYPE_FRAME:
                    curFrame = imageSource;

                    updateSelectedOp(false);
                    updateOperations();
                    break;

                default:
                    updateSelectedOp(false);
                    updateOperations();
                    break;
            }
        }
    }

    @Override
    public void onOverlayMove(Overlay overlay) {
        moveHandlers(overlay);
    }

    @Override
    public void onOverlayRemoved(Overlay overlay) {
        if(inputPaths!=null){
            inputPaths.remove(overlay.getPath());
        }
    }

    @Override
    public void onOverlaySelect(final Overlay overlay) {
        activity.runOnUiThread(() -> {
            enableHandle = false;
            EditorOpsHelper newHelper= findNewPartHelper(overlay);
            if(enableHandle) {
                moveHandlers(overlay);
            }else{
                rotateHandler.setX(-3000);
                removeHandler.setX(-3000);
            }
            Logger.log(TAG,"curHelper:"+ curPartHelper +" newHelper:"+newHelper);

            if (newHelper != null) {
                if (curPartHelper == newHelper&&!(curPartHelper instanceof PhotoPartMenu)) {
                    if (curPartHelper instanceof PartTextHelper || curPartHelper instanceof PartStickerHelper ||curPartHelper instanceof CollageMirrorMenu ) {
                        curPartHelper.setSelectedOp(overlay);
                    } else {
                        newHelper.dismissOperation();
                        curOpType = OP_TYPE_EMPTY;
                    }
                } else {
                    newHelper.dismissOperation();
                    curOpType = OP_TYPE_EMPTY;

                    if (curPartHelper != null && curPartHelper != newHelper) {
                        curPartHelper.dismissSelection();
                    }

                    curPartHelper = newHelper;
                    curPartHelper.selectOperation(overlay);
                }
            } else {
                if (curPartHelper != null) {
                    curPartHelper.dismissSelection();
                    curPartHelper = null;

                    curOpType = OP_TYPE_EMPTY;
                    showMenu();
                } else {
                    curOpType = OP_TYPE_EMPTY;
                    dismissViewModal();
                }
            }
        });
    }

    @Override
    public void onProgressChanged(float progress) {
        mSurfaceView.setSplitV(progress);
        mSurfaceView.requestRender();
    }

    @Override
    public void onSurfaceChanged() {
        if (!isEffectRestored) {
            ((PartEditorHelper) partEditorHelper).restoreEffects();
            isEffectRestored = true;
        }
        super.onSurfaceChanged();
    }
    @Override
    public void onSurfaceCreated() {
        ((PartEditorHelper) partEditorHelper).initEffectContext();
        super.onSurfaceCreated();
    }
    @Override
    public void onViewReady() {
        activity.runOnUiThread(() -> {
            mSurfaceView.setWhRatio(whRatio);
            ItemListBuilder.fitViewsToRatio(previewRl, whRatio, mSurfaceView, mDrawingView);

            int editorWidth = mSurfaceView.getLayoutParams().width;
            int leftMargin = (CorePhotoApplication.getScreenWidth(activity) - editorWidth) / 2;
            handlerMarginLeft = leftMargin;
            ((OverlayEditorGLSurfaceView)mSurfaceView).setEnableOverlayRotate(1.0f==whRatio);
            mSurfaceView.requestRender();
        });

    }

    /**
     * Opens the photo selector named by a string resource in multiple pick mode, with the cap
     * passed as INTENT_MULTIPLE_PICK_MAX_NUM.
     */
    protected void pickMultiplePhotos(int maxNum) {
        try {
            Class<?> toActivityClz = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            Intent intent = new Intent(activity, toActivityClz);
            intent.setAction("ACTION_MULTIPLE_PICK");
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxNum);
            activity.startActivityForResult(intent, EditorActivity.GALLERY_PIC_MULTIPLE_REQUEST);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single pick with the caller's request code, so the same selector can serve several result
     * paths.
     */
    protected void pickPhoto(int reqCode_pickSubImage) {
        try {
            Class<?> toActivityClz = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            Intent intent = new Intent(activity, toActivityClz);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, reqCode_pickSubImage);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Empty hook, called by onBtnClick for action_reset.
     */
    protected void resetEdit() {

    }

    /**
     * Opens the settings screen, named by a string resource, on the random operations of mode 11
     * that onActivityResume reads.
     */
    @Override
    protected void goSettings() {
        Intent intent = new Intent().setClassName(activity, activity.getString(R.string.activity_settings));
        intent.putExtra("INTENT_SETTINGS_TYPE", EditorCameraSettingsActivity.TYPE_EDITOR);
        intent.putExtra("INTENT_SETTINGS_MODE", EditorCameraSettingsActivity.MODE_DEFAULT_EDITOR);
        activity.startActivity(intent);
    }
    public void resetEditor(){
        mSurfaceView.reset();
    }
    /**
     * goingToFinish is stored before the capture starts, for onImageReady to read. With the
     * drawing helper active, the drawing is committed on the GL thread and rendered, and the
     * capture is requested 500 ms later. Otherwise the capture is requested at once.
     */
    public void saveEdit(boolean goingToFinish) {
        showBusyLayer();
        this.goingToFinish = goingToFinish;
        if (curPartHelper == partDrawingHelper) {
            mSurfaceView.queueEvent(() -> {
                ((DrawingPartHelper)partDrawingHelper).commitDrawing(true);
                showBusyLayer();
                mSurfaceView.requestRender();
                mSurfaceView.postDelayed(() -> mSurfaceView.requestCapture(isPBORender),500);
            });
        } else {
            mSurfaceView.requestCapture(isPBORender);
        }
    }

    protected void showMenu() {
        // An index of -1 marks no menu item as selected. The colours and drawables set here are
        // those of the main editor toolbar.
        curOpIndex = -1;
        curOps = menus;
        setUIListener(this);
        showBackBtn = false;
        menuBgColorId = R.color.default_main_editor_actionbar;
        statusColorId = R.color.default_main_editor_status;
        menuBgTopDrawableId = R.drawable.toolbar_top_main_editor;
        menuBgBottomDrawableId = R.drawable.toolbar_bottom_main_editor;
        showMenuList();
    }
    /**
     * Sets the overlay the handles act on without moving the handles.
     */
    public void showMenu(Overlay overlay){
        selectedOverlay = overlay;
        showMenu();
    }
    public void trackballClicked() {
        ((OverlayEditorGLSurfaceView)mSurfaceView).cycleDrawMode();
    }
    /**
     * Picks up the crop result from the cache file goCrop asked for. A missing file leaves the
     * paths unchanged, and inputPaths must already hold an entry.
     */
    public void updateCropPhoto() {
        File f = new File(activity.getCacheDir(), ".crop.jpg");
        if (f.exists()) {
            orgInputPath = f.getAbsolutePath();
            inputPaths.set(0, orgInputPath);
            ((OverlayEditorGLSurfaceView) mSurfaceView).setCurrentText(orgInputPath);
        }
    }
    /**
     * Same as updateCropPhoto, but for the .tilt.jpg file written for goTilt.
     */
    public void updateTiltPhoto() {
        File f = new File(activity.getCacheDir(), ".tilt.jpg");
        if (f.exists()) {
            orgInputPath = f.getAbsolutePath();
            inputPaths.set(0, orgInputPath);
            ((OverlayEditorGLSurfaceView) mSurfaceView).setCurrentText(orgInputPath);
        }
    }
}
