/*
 * Shared menu logic for collage parts held as AnimatedFrameEffect overlays. onMenuClick handles
 * the effect grid (204), camera (205), flips (207, 208), rotate right (209) and tilt (210), and
 * passes any other code to PartEditorHelper. Choosing an effect renders the part offline at
 * overlay size through a LayerFilter, then swaps in the resulting bitmap on the GL thread. If no
 * image comes back, the collage editor activity is launched instead. External activities are
 * looked up by class names held in string resources and cached after the first lookup; subclasses
 * add extras through fillIntent. restoreEffects reapplies saved commands to every sourced part.
 */
package com.velsavex.corephoto.d.c.partmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.part.PartEditorHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.filter.LayerFilter;
import com.velsavex.corephoto.surface.effect.frame.AnimatedFrameEffect;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView;
import com.velsavex.corephoto.surface.renderer.OfflineRenderer;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.List;

public class PhotoPartMenu extends PartEditorHelper {

    PhotoPartMenu(EditorActivity activity, BaseEditorHelper mEditor, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, mEditor, surfaceView);
    }

    /**
     * Each class is resolved by Class.forName on first use and cached; a failed lookup throws and
     * leaves the field null, so the next attempt tries again.
     */
    private Class<?> cameraActivity;
    private Class<?> tiltActivity;
    private Class<?> editorActivity;


    @Override
    public void initOps() {
        super.initOps();
        // ops must be filled before the 204 grid or applyOperationAt reads it.
        ops = getEffects();
    }

    /**
     * Hook run on the tilt and collage editor intents before launch; it adds nothing here, and
     * CollagePartMenu fills in paths.
     */
    protected void fillIntent(Intent intent) {
    }

    @Override
    public boolean dismissSelection() {
        boolean cleared = super.dismissSelection();
        // Resetting the mode makes the next selectOperation rebuild the menu list.
        menuMode = 0;
        return cleared;
    }

    @Override
    public void resetSelection() {
        // Only frame-effect parts are reset; appliedCommands is loaded from the part before
        // delegating, and any other overlay leaves this a no-op.
        if (selectedOp != null && selectedOp instanceof AnimatedFrameEffect) {
            appliedCommands = ((AnimatedFrameEffect) selectedOp).getItems();
            super.resetSelection();
        }
    }

    @Override
    public void restoreEffects() {
        Logger.log("PartHelper", "restoreEffects()");
        // Each sourced part is made the selected overlay, with its own command list loaded, before
        // reapplyEffects runs. The original selection is restored after the loop.
        List<Overlay> overlays = ((BaseGLSurfaceView) surfaceView).getOverlays();
        if (overlays != null) {
            Overlay originalOverlay = ((BaseGLSurfaceView) surfaceView).getSelectedOverlay();
            for (Overlay overlay : overlays) {
                if (overlay != null && overlay instanceof AnimatedFrameEffect) {
                    AnimatedFrameEffect frameEffect = (AnimatedFrameEffect) overlay;
                    if (frameEffect.hasSource()) {
                        appliedCommands = frameEffect.getItems();
                        ((BaseGLSurfaceView) surfaceView).setSelectedOverlay(overlay);
                        super.reapplyEffects();
                    }
                }
            }
            ((BaseGLSurfaceView) surfaceView).setSelectedOverlay(originalOverlay);
        }
    }

    // 1 while the menu lists photo part options, 2 while it lists empty part options
    int menuMode;

    @Override
    public void onMenuClick(int id) {
        Logger.log("PartHelper", "onMenuClick() position:" + id + " menu.size:" + menuItems.size());
        if (id >= menuItems.size())
            return;

        // Dispatch is by order code, so items can appear at any position.
        final int order = menuItems.get(id).getOrder();
        AnimatorListenerAdapter actionListener;
        switch (order) {
            case 204:
                actionListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (selectedOp != null) {
                            ImageSource pattern = ((AnimatedFrameEffect) selectedOp).getSourceFilter();
                            // A part with no source filter shows the first effect as current;
                            // indexOf gives -1 when the filter is not in ops.
                            if (pattern == null)
                                pattern = ops.get(0);
                            setOpIndex(ops.indexOf(pattern));
                            showOperationGrid(204, ops);
                        }
                    }
                };
                break;
            case 205:
                actionListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs only after the panel has closed, so the camera opens over a settled
                        // screen.
                        openCamera();
                    }
                };
                break;
            case 207:
                // Flips and rotation act at once with no panel to dismiss, so they return before
                // dismissViewModal.
                if(selectedOp != null) {
                    selectedOp.flipHorizontal();
                    surfaceView.requestRender();
                }
                return;
            case 208:
                if(selectedOp != null) {
                    selectedOp.flipVertical();
                    surfaceView.requestRender();
                }
                return;
            case 209:
                if(selectedOp != null) {
                    selectedOp.rotateRight();
                    surfaceView.requestRender();
                }
                return;
            case 210:
                actionListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(selectedOp != null) {
                            // selectedOp is checked again because it can be cleared while the
                            // close animation runs.
                            openTiltEditor();
                        }
                    }
                };
                break;
            default:
                super.onMenuClick(id);
                return;
        }

        dismissViewModal(actionListener);
    }

    private void openCamera() {
        try {
            // Any exception, including a class that cannot be found, ends in the same toast, stack
            // trace and Crashlytics report.
            if(cameraActivity == null)
                cameraActivity = Class.forName(activity.getString(R.string.activity_collage_camera));
            if(cameraActivity != null) {
                // The camera is started through the splash activity, which gets the camera class
                // as the "SplashScreen" extra; the result comes back with CAMERA_PIC_REQUEST.
                Class<?> activityClass = Class.forName(activity.getString(R.string.activity_splash));
                Intent splashIntent = new Intent(activity, activityClass);
                splashIntent.putExtra("SplashScreen", cameraActivity);
                splashIntent.putExtra("INTENT_DONE_TO_FINISH", true);
                activity.startActivityForResult(splashIntent, EditorActivity.CAMERA_PIC_REQUEST);
            }
        } catch (Exception e) {
            AppUtils.showToast(activity, "No permission to open camera.");
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void openTiltEditor(){
        try {
            if(tiltActivity == null)
                tiltActivity = Class.forName(activity.getString(R.string.activity_photo_tilt));

            if(tiltActivity != null) {
                // Unlike the camera, the tilt activity is started directly, after fillIntent has
                // added the subclass extras.
                Intent splashIntent = new Intent(activity, tiltActivity);
                fillIntent(splashIntent);
                splashIntent.putExtra("INTENT_DONE_TO_FINISH", true);
                splashIntent.putExtra("INTENT_PBO_RENDER", false);
                activity.startActivityForResult(splashIntent, EditorActivity.TILT_PIC_REQUEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void openCollageEditor(){
        try {
            if(editorActivity == null)
                editorActivity = Class.forName(activity.getString(R.string.activity_collage_editor));

            if(editorActivity != null) {
                Intent splashIntent = new Intent(activity, editorActivity);
                fillIntent(splashIntent);
                splashIntent.putExtra("INTENT_DONE_TO_FINISH", true);
                splashIntent.putExtra("INTENT_PBO_RENDER", false);
                // Result code 2001 is used for the collage editor launch.
                activity.startActivityForResult(splashIntent, 2001);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Effect sources from getEffects(), set in initOps and indexed by both the 204 grid and
     * applyOperationAt.
     */
    private List<ImageSource> ops;

    @Override
    public void onOperationClick(int index) {
        int opType = getOpType();
        // Effects are applied only while the 204 grid is open; other grid clicks are ignored here.
        if (index < getOps().size() && opType == 204) {
            applyOperationAt(index);
        }
    }

    private void applyOperationAt(int index) {
        if(selectedOp == null || surfaceView == null)
            return;
        final ImageSource nextPart = ops.get(index);
        ((AnimatedFrameEffect) selectedOp).setSourceFilter(nextPart);
        setOpIndex(index);
        refreshSelectedOp(false);
        showBusyLayer();
        // The overlay size is truncated to whole pixels, so 512.7 by 300.2 renders at 512 by 300.
        final int w = (int) selectedOp.getOverlayWidth();
        final int h = (int) selectedOp.getOverlayHeight();
        surfaceView.renderOffline(w, h, new OfflineRenderer.DrawCallback() {
            @Override
            public void drawOffline(int width, int height) {
                // Each offline pass builds a new LayerFilter from the part's source and frame
                // textures and draws nextPart through it at the requested size.
                GLES20.glViewport(0, 0, width, height);
                int frame = ((AnimatedFrameEffect) selectedOp).getFrameTexture();
                int src = ((EditableOverlay) selectedOp).getSourceTexture();
                EditableOverlay partD = new LayerFilter(src, frame);
                partD.setSize(width, height);
                partD.setInputs(new ImageSource[]{nextPart});
                partD.draw();
            }
        }, new OverlayEditorGLSurfaceView.ImageCallback() {
            @Override
            public void onImageReady(final Bitmap image) {
                // A rendered image replaces the part's bitmap on the GL thread; a null image leads
                // to the collage editor being opened instead.
                if(image != null)
                    surfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimatedFrameEffect) selectedOp).replaceBitmap(image);
                            surfaceView.requestRender();
                        }
                    });
                else{
                    openCollageEditor();
                }
                // The busy layer is hidden on both paths.
                hideBusyLayer();
            }
        });

    }
}
