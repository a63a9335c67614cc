/*
 * Frame editor variant that draws on a blur overlay surface, uses a mirror-effect menu for part
 * editing, and adds a menu entry whose slider sets the surface's blur distance. loadMenus swaps
 * one inherited entry for the blur entry. onMenuClick opens the slider only after the modal view
 * has finished closing, and seeds it from the surface's current value. onProgressChanged writes
 * the slider value back to the surface and asks for a redraw. Slider and blur distance differ by a
 * fixed factor of 0.5.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.camera.FrameEditorHelper;
import com.velsavex.corephoto.d.c.collagemenu.MirrorEffectMenu;
import com.velsavex.corephoto.surface.BlurOverlaySurface;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

public class BlurFrameEditorHelper extends FrameEditorHelper{
    /**
     * Order value of the added menu entry, also used as the slider's operation type; onMenuClick
     * dispatches on it.
     */
    final static private int OP_TYPE_BLUR_DIS = 1001;

    public BlurFrameEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createPartEditHelper() {
        // One object fills both fields, so generic part edits and photo-specific calls reach the
        // same menu; the cast needs mSurfaceView to be an OverlayEditorGLSurfaceView.
        partEditorHelper = partPhotoHelper = new MirrorEffectMenu((EditorActivity) this.activity, this,
                ((OverlayEditorGLSurfaceView)mSurfaceView));
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new BlurOverlaySurface(activity,this,logInfo);
    }



    protected void loadMenus(){
        super.loadMenus();

        // Removal comes before the insert so that index 5 still refers to the inherited list,
        // which therefore needs at least six items; the insert at index 1 then shifts the later
        // items right by one.
        menus.remove(5);
        menus.add(1,new NamedOrderedItem(activity.getString(R.string.editor_common_opacity),"thumbs/menus/menu_blur.png",OP_TYPE_BLUR_DIS));
    }

    @Override
    public void onMenuClick(int pos) {
        // Positions past the end of the list are ignored, with no menu action and no modal change.
        if(pos >= menus.size()) return ;
        int opType = ((OrderedItem)menus.get(pos)).getOrder();

        switch (opType){
            case OP_TYPE_BLUR_DIS:

                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        float curDis = ((BlurOverlaySurface)mSurfaceView).getBlurDis();
                        // Slider position is distance / 0.5; a distance of 0.25 opens the slider
                        // at 0.5.
                        showOperationSb(OP_TYPE_BLUR_DIS, R.string.editor_common_opacity, curDis*1f / 0.5f);
                    }
                });

                break;
            default:
                super.onMenuClick(pos);
        }

    }

    @Override
    public void onProgressChanged(float percent) {

        ((BlurOverlaySurface)mSurfaceView).setBlurDis(percent*0.5f);
        mSurfaceView.requestRender();
    }
}
