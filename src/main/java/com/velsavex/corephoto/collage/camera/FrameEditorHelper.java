/*
 * Runs a frame editor on a foreground collage surface, with a photo part helper, a blur background
 * menu and a menu that adds border colour and add-photo entries. An effect goes to the surface
 * through setOperation and a frame through setBgOperation, and both are applied again in
 * onSurfaceCreated. borderColor holds the last colour chosen, and the colour picker opens with it.
 * The add button and the add menu entry both clear the selected overlay, count the empty cells and
 * pick that many photos after the modal's dismiss animation ends.
 */
package com.velsavex.corephoto.collage.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.d.c.partmenu.BlurBgMenu;
import com.velsavex.corephoto.d.c.partmenu.PhotoPartHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.CollageForegroundGLSurfaceView;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.effect.frame.BorderOverlay;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;

public class FrameEditorHelper extends CollagePartEditor{
    /**
     * Set in initHelper, updated by onColorChanged, and used as the colour the picker opens with.
     */
    private int borderColor;

    public FrameEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createPartBgHelper() {
        partBgHelper = new BlurBgMenu((EditorActivity) activity,this,(OverlayEditorGLSurfaceView)mSurfaceView);
    }

    @Override
    protected void createPartEditHelper() {
        partPhotoHelper = new PhotoPartHelper((EditorActivity) activity,this,(OverlayEditorGLSurfaceView)mSurfaceView);
        partEditorHelper = partPhotoHelper;
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageForegroundGLSurfaceView(activity,this,logInfo);
    }


    /**
     * Menu order value of the add entry, matched in onMenuClick.
     */
    private static final int OP_TYPE_ADD = 104;

    @Override
    public void onBtnClick(final int id) {

        if(id== R.id.action_add){
            ((CollageForegroundGLSurfaceView)mSurfaceView).setCurOverlayId(-1);
            int numOfEmptyOverlays = ((CollageForegroundGLSurfaceView)mSurfaceView).getNumOfEmptyOverlays();
            if(numOfEmptyOverlays>0) {
                final int number = numOfEmptyOverlays;
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pickMultiplePhotos(number);
                    }
                };
                curOpType = OP_TYPE_EMPTY;
                dismissViewModal(listener);
            }else{
                AppUtils.showToast(activity,activity.getString(R.string.str_all_grids_filled));
            }
        }else super.onBtnClick(id);
    }

    @Override
    protected void initHelper() {
        // The base init runs first; after it, effects and frames must be non-empty for these
        // defaults.
        super.initHelper();
        curEffect = effects.get(0);
        curFrame = frames.get(0);
        // Starting border colour, seeding the picker until onColorChanged replaces it.
        borderColor = 0x954535;
    }

    @Override
    protected void loadMenus() {
        if(menus==null) {
            menus = new ArrayList<>();

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            // Order 6 is the border colour entry handled in onMenuClick here; it reuses the frame
            // thumbnail.
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_frame.png", 6));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_add), "thumbs/menus/menu_add.png", OP_TYPE_ADD));
        }
    }

    @Override
    public void onMenuClick(final int pos) {
        // Positions past the end are ignored; unlike the layout editor, nothing is dismissed
        // before the switch.
        if(pos>=menus.size()) return ;
        final OrderedItem item = (OrderedItem) menus.get(pos);
        AnimatorListenerAdapter listener;
        switch (item.getOrder()){
            case OP_TYPE_ADD:
                ((CollageForegroundGLSurfaceView)mSurfaceView).setCurOverlayId(-1);
               int numOfEmptyOverlays = ((CollageForegroundGLSurfaceView)mSurfaceView).getNumOfEmptyOverlays();
                if(numOfEmptyOverlays>0) {
                    final int number = numOfEmptyOverlays;
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            pickMultiplePhotos(number);
                        }
                    };
                    curOpType = OP_TYPE_EMPTY;
                    dismissViewModal(listener);
                }else{
                    AppUtils.showToast(activity,activity.getString(R.string.str_all_grids_filled));
                }
                break;
            // Opens the colour picker with the current border colour after the modal's dismiss
            // animation ends.
            case 6:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showColorPickView(OP_TYPE_COLOR, borderColor);
                    }
                });
                break;
            default:
                super.onMenuClick(pos);
                break;
        }
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    public void onOperationClick(int position) {
        // Positions past the end are ignored; when curOpType is neither effect nor frame, only the
        // selection highlight is refreshed.
        if(position<curOps.size()){
            ImageSource curOp = curOps.get(position);
            switch (curOpType){
                case OP_TYPE_EFFECT:
                    curEffect = curOp;
                    curOpIndex = position;
                    mSurfaceView.setOperation(curEffect);
                    break;
                case OP_TYPE_FRAME:
                    curFrame = curOp;
                    curOpIndex = position;
                    ((CollageForegroundGLSurfaceView)mSurfaceView).setBgOperation(curFrame);
                    break;
            }
            updateSelectedOp(false);
        }
    }

    @Override
    public void onColorChanged(int color) {
        // The colour is stored so the next picker opens with it, and is passed on to the surface
        // view.
        borderColor = color;
        ((CollageForegroundGLSurfaceView) mSurfaceView).setBorderColor(color);
    }

    @Override
    public void randomOperations() {
        // Entries "1", "11" and "0" randomize frame, background pattern and effect; others are
        // ignored, and no render is requested here.
        if(randomOpsSet!=null){
            for (String str:randomOpsSet){
                if("1".equals(str)){
                    randomFrame();
                    ((CollageForegroundGLSurfaceView)mSurfaceView).setBgOperation(curFrame);
                }else if("11".equals(str)) {
                    ((BackgroundPartHelper)partBgHelper).randomizePattern();
                }else if("0".equals(str)) {
                    randomEffect();
                    updateOperations();
                }
            }
        }

    }

    @Override
    public void onSurfaceCreated() {
        // The surface is new, so the current frame and effect are applied to it again.
        super.onSurfaceCreated();
        ((CollageForegroundGLSurfaceView)mSurfaceView).setBgOperation(curFrame);
        updateOperations();
    }

    @Override
    public void changeOrAddImage(String path) {
        Log.d("BaseEditorHelper","changeImage");
        // Appends rather than replaces, so each added photo grows inputPaths; a null list or path
        // is ignored.
        if(inputPaths!=null&&path!=null) {
            inputPaths.add(path);
            ((CollageForegroundGLSurfaceView) mSurfaceView).setSelectedText(path);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Loads the random operation set under key 33 on each resume.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(33,activity);
    }

    @Override
    protected EditorOpsHelper findNewPartHelper(Overlay overlay) {
        EditorOpsHelper bgHelper ;
        if(overlay == null)bgHelper = null;
        else if (overlay instanceof BorderOverlay) {
            enableHandle = true;
            bgHelper = partPhotoHelper;
        } else {
            bgHelper = super.findNewPartHelper(overlay);
        }
        return bgHelper;
    }

}
