/*
 * Drives a grid-collage editor on a collage surface view, with a blur background menu and a
 * collage part menu for the selected cell. initHelper picks a layout from a catalog sized by the
 * photo count, and every later layout change runs setLayout, updateOverlayLayout and
 * drawDrawingLayer in that order. Menu, button, operation and slider events are turned into calls
 * on the surface view, often deferred until the modal's dismiss animation ends. Four resize handle
 * views follow a selected mask cell or crop frame, and are parked at x = -3000 whenever nothing
 * they should follow is selected.
 */
package com.velsavex.corephoto.collage.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.d.c.partmenu.BlurBgMenu;
import com.velsavex.corephoto.d.c.partmenu.CollagePartMenu;
import com.velsavex.corephoto.render.RendererContext;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.CollageGLSurfaceView;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.effect.frame.CropFrameEffect;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.curve2.MaskCellBase;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorHelper extends CollagePartEditor{

    /**
     * Layouts loaded in initHelper from EffectCatalog.loadLevel; curSplit is the one applied and
     * is also the target of indexOf when the layout grid opens.
     */
    protected List<ImageSource> splits;
    protected ImageSource curSplit;

    /**
     * Handles 0 and 2 sit at the horizontal midpoint of the viewport and handles 1 and 3 at its
     * vertical midpoint, as placed by moveResizeHandlers.
     */
    private ImageView[] resizeHandlers = new ImageView[4];
    /**
     * Set by findNewPartHelper and onOverlaySelect, cleared by clearHandlers; onOverlayMove only
     * repositions handles while it is true.
     */
    private boolean enableResizeHandlers;
    /**
     * Stays 0 until the first moveResizeHandlers call measures handle 0, which happens after
     * layout, when its height is known.
     */
    private int resizeHandlerSize;//half of the handler view's height

    /**
     * Used as menu order values in loadMenus and matched in onMenuClick; OP_TYPE_SPLIT is also
     * matched against curOpType in onOperationClick.
     */
    private static final int OP_TYPE_SPLIT = 101;
    private static final int OP_TYPE_BORDER = 102;


    /**
     * Uses the activity's root_rl view as the root and passes a null renderer context.
     */
    public CollageEditorHelper(EditorActivity activity) {
        this(activity,activity.findViewById(R.id.root_rl), null);
    }

    public CollageEditorHelper(EditorActivity activity, View root, RendererContext context) {
        super(activity, root, context);
        resizeHandlers[0] = root.findViewById(R.id.resize_handle1);
        resizeHandlers[1] = root.findViewById(R.id.resize_handle2);
        resizeHandlers[2] = root.findViewById(R.id.resize_handle3);
        resizeHandlers[3] = root.findViewById(R.id.resize_handle4);

        // Runs once, after the first layout: the handles become visible but stay off screen, then
        // the listener unregisters itself through handle 0's view tree observer.
        mSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeHandlers[0].setVisibility(View.VISIBLE);
                resizeHandlers[1].setVisibility(View.VISIBLE);
                resizeHandlers[2].setVisibility(View.VISIBLE);
                resizeHandlers[3].setVisibility(View.VISIBLE);
                // park the handlers off screen until an overlay is selected
                resizeHandlers[0].setX(-3000);
                resizeHandlers[1].setX(-3000);
                resizeHandlers[2].setX(-3000);
                resizeHandlers[3].setX(-3000);
                // removeOnGlobalLayoutListener exists only from API 16, so older releases use
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    resizeHandlers[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    resizeHandlers[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }



    @Override
    protected void createPartBgHelper() {
        partBgHelper = new BlurBgMenu((EditorActivity) activity,this,(OverlayEditorGLSurfaceView)mSurfaceView);
        partBgHelper.setOneEditorMode(oneEditorMode);
    }

    @Override
    protected void createPartEditHelper() {
        // The same CollagePartMenu instance serves as both the photo helper and the active part
        // editor helper.
        partPhotoHelper = new CollagePartMenu((EditorActivity) activity,this,(OverlayEditorGLSurfaceView)mSurfaceView);
        partPhotoHelper.setOneEditorMode(oneEditorMode);
        partEditorHelper = partPhotoHelper;
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageGLSurfaceView(activity,this,logInfo);
    }

    @Override
    public void onBtnClick(final int id) {
        // The number of empty cells sets how many photos are picked; for example, a four-cell
        // layout with one cell filled leads to pickMultiplePhotos(3) once the modal's dismiss
        // animation ends.
        if(id== R.id.action_add){
            int numOfEmptyOverlays = ((CollageGLSurfaceView)mSurfaceView).getNumOfEmptyOverlays();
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
    public void onMenuClick(final int pos) {
        // Positions past the end of the menu list are ignored.
        if(pos>=menus.size()) return ;
        final OrderedItem item = (OrderedItem) menus.get(pos);
        // The modal is dismissed here for every entry, including those passed on to
        // super.onMenuClick, which return before the second dismiss below.
        dismissViewModal();
        AnimatorListenerAdapter listener;
        switch (item.getOrder()){
            case OP_TYPE_SPLIT:
                listener= new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                       curOps = splits;
                        // Gives the grid the index of the current layout to highlight; indexOf
                        // returns -1 if curSplit is not in splits.
                        curOpIndex = splits.indexOf(curSplit);
                        showOperationGrid(OP_TYPE_SPLIT);
                    }
                };
                break;

            case OP_TYPE_BORDER:
                listener= new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The sliders show width times 20 and radius times 10; onProgressChanged
                        // and onProgress2Changed divide by the same factors, so a width of 0.5
                        // shows as 10 and a progress of 10 maps back to 0.5.
                        showDoubleSb(OP_TYPE_BORDER,((CollageGLSurfaceView) mSurfaceView).getBorderWidth()*20,((CollageGLSurfaceView) mSurfaceView).getBorderRadius()*10);
                    }

                };
                break;
            default:
                super.onMenuClick(pos);
                return;
        }
        dismissViewModal(listener);
    }

    @Override
    protected void initHelper() {
        // The catalog level is the number of input paths, or the overlay count when no paths were
        // given; three photos load loadLevel(3).
        int photoSize=inputPaths.size();
        splits = EffectCatalog.loadLevel(photoSize==0?overlays.size():inputPaths.size());
        int typeIndex ;
        // A template index passed in the intent wins; otherwise Math.random() * size truncated to
        // int gives an index from 0 to size - 1.
        if(activity.getIntent().getExtras()!=null&& activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")){
            typeIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        }else {
            typeIndex = (int) (Math.random() * splits.size());
        }
        // An existing layout is kept, so a repeated initHelper does not change it; an index at or
        // past the end falls back to 0, which needs splits to be non-empty.
        if(curSplit==null) {
            if (typeIndex >= splits.size()) typeIndex = 0;
            curSplit = splits.get(typeIndex);
        }
        ((CollageGLSurfaceView) mSurfaceView).setLayout(curSplit);
        super.initHelper();
        // Resets the effect to the first entry after the base init, so effects must be non-empty
        // by then.
        curEffect = effects.get(0);
    }

    @Override
    protected void loadMenus() {
        // Built once; the layout and border entries are handled in onMenuClick here, and the other
        // order values go to super.onMenuClick.
        if(menus==null) {
            menus = new ArrayList<>();
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_SPLIT));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_border_adjust.png", OP_TYPE_BORDER));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
        }
    }

    @Override
    protected void clearHandlers(){
        // Handles are disabled and parked before the base class clears its own handlers.
        enableResizeHandlers = false;
        resizeHandlers[0].setX(-3000);
        resizeHandlers[1].setX(-3000);
        resizeHandlers[2].setX(-3000);
        resizeHandlers[3].setX(-3000);
        super.clearHandlers();
    }
    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }


    @Override
    public boolean isScreenEmpty() {
        return ((CollageGLSurfaceView)mSurfaceView).allOverlaysEmpty();
    }

    /**
     * Overwrites the first input path, so inputPaths must hold at least one entry; a null path
     * changes nothing.
     */
    public void changeImage(final String newPath){
        if(newPath!=null) {
            inputPaths.set(0, newPath);

            ((CollageGLSurfaceView) mSurfaceView).setSelectedTextReset(newPath);
        }
    }

    @Override
    public void changeOrAddImage(final String newPath){
        // Unlike changeImage, this leaves inputPaths unchanged and only passes the path to the
        // surface view.
        if(newPath!=null)
        ((CollageGLSurfaceView) mSurfaceView).setSelectedText(newPath);
    }
    @Override
    public void onOperationClick(int pos) {
        // pos must be a valid index into curOps for every branch, because curOps.get runs before
        // the switch.
        curOpIndex = pos;
        updateSelectedOp(false);
        ImageSource curOp = curOps.get(pos);
        switch (curOpType){
            case OP_TYPE_SPLIT:
                // Same layout sequence as randomLayout, followed by a render request.
                curSplit = curOps.get(pos);
                ((CollageGLSurfaceView) mSurfaceView).setLayout(curSplit);
                ((CollageGLSurfaceView)mSurfaceView).updateOverlayLayout();
                ((CollageGLSurfaceView)mSurfaceView).drawDrawingLayer();
                mSurfaceView.requestRender();
                break;
            case OP_TYPE_EFFECT:
                curEffect = curOp;
                curOpIndex = pos;
                updateOperations();
                break;
            default:
                super.onOperationClick(pos);
                break;
        }
    }

    @Override
    public void randomOperations() {
        // Entries "10", "11" and "0" randomize layout, background pattern and effect; any other
        // entry is ignored, and a render is requested even when the set is null.
        if(randomOpsSet!=null){
            for (String str:randomOpsSet){
                if("10".equals(str)){
                    randomLayout();
                }else if("11".equals(str)) {
                    ((BackgroundPartHelper)partBgHelper).randomizePattern();
                }else if("0".equals(str)) {
                    curEffect = getRandomOperation(effects);
                    updateOperations();
                }
            }
        }

        mSurfaceView.requestRender();
    }

    /**
     * Applies a random layout without requesting a render; randomOperations requests one after its
     * loop.
     */
    private void randomLayout() {
        curSplit = getRandomOperation(splits);
        ((CollageGLSurfaceView)mSurfaceView).setLayout(curSplit);
        ((CollageGLSurfaceView)mSurfaceView).updateOverlayLayout();
        ((CollageGLSurfaceView)mSurfaceView).drawDrawingLayer();
    }

    @Override
    public void onProgressChanged(float progress) {
        ((CollageGLSurfaceView) mSurfaceView).setBorderWidth(progress/20);
        mSurfaceView.requestRender();
    }

    @Override
    public void onProgress2Changed(float progress) {
        ((CollageGLSurfaceView) mSurfaceView).setBorderRadius(progress/10);
        mSurfaceView.requestRender();
    }

    @Override
    public void showMenu(Overlay overlay) {
        // Mask cells get no menu here, because selecting one shows the resize handles instead; for
        // other overlays the cell index is cleared to -1 after the base menu opens.
        if(!(overlay instanceof MaskCellBase)) {
            super.showMenu(overlay);
            ((CollageGLSurfaceView) mSurfaceView).setCurIndex(-1);
            mSurfaceView.requestRender();
        }
    }
    /**
     * Sets view positions through runOnUiThread, so callers on other threads can use it; a null
     * viewport parks all four handles.
     */
    private void moveResizeHandlers(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // vp.left and vp.top are used as an origin and vp.right and vp.bottom as a width
                // and height, all as fractions of the surface, with y flipped as 1 minus the
                // value.
                RectF vp = ((CollageGLSurfaceView)mSurfaceView).getViewPort();
                if(vp!=null) {
                    if(resizeHandlerSize==0) resizeHandlerSize = resizeHandlers[0].getHeight()/2;
                    //move top handler
                    int x = (int) ((vp.left + vp.right/2) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    int y = (int) ((1 - vp.top  ) * mSurfaceView.getHeight()) - resizeHandlerSize+0;
                    resizeHandlers[0].setX(x+handlerMarginLeft);
                    resizeHandlers[0].setY(y);
                    x = (int) ((vp.left + vp.right) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    y = (int) ((1 - vp.top - vp.bottom/2  ) * mSurfaceView.getHeight())+0 - resizeHandlerSize;
                    resizeHandlers[1].setX(x+handlerMarginLeft);
                    resizeHandlers[1].setY(y);

                    x = (int) ((vp.left + vp.right/2) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    y = (int) ((1 - vp.top - vp.bottom) * mSurfaceView.getHeight())-resizeHandlerSize+0 ;
                    resizeHandlers[2].setX(x+handlerMarginLeft);
                    resizeHandlers[2].setY(y);
                    x = (int) ((vp.left  ) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    y = (int) ((1 - vp.top  - vp.bottom/2) * mSurfaceView.getHeight())+0 - resizeHandlerSize;
                    resizeHandlers[3].setX(x+handlerMarginLeft);
                    resizeHandlers[3].setY(y);
                }else{
                    resizeHandlers[0].setX( -3000);
                    resizeHandlers[1].setX( -3000);
                    resizeHandlers[2].setX( -3000);
                    resizeHandlers[3].setX( -3000);
                }

            }
        });

    }

    @Override
    protected EditorOpsHelper findNewPartHelper(Overlay overlay) {
        // Cleared first, so only a crop frame selection turns the handles on.
        enableResizeHandlers = false;
        EditorOpsHelper partHelper ;
        if(overlay == null)partHelper = null;
        else if (overlay instanceof CropFrameEffect) {
            // Crop frames use the collage part menu and show the resize handles; a null overlay
            // gets no helper.
            enableResizeHandlers = true;
            partHelper = partPhotoHelper;
        } else {
            partHelper = super.findNewPartHelper(overlay);
        }
        if(enableResizeHandlers){
            moveResizeHandlers();
        }else{
            resizeHandlers[0].setX( -3000);
            resizeHandlers[1].setX( -3000);
            resizeHandlers[2].setX( -3000);
            resizeHandlers[3].setX( -3000);
        }


        return partHelper;
    }

    @Override
    public void onSurfaceCreated() {
        // Reapplies the current effect once the GL surface exists.
        super.onSurfaceCreated();
        updateOperations();
    }

    @Override
    public void onOverlaySelect(final Overlay overlay) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Mask cells show resize handles instead of the base selection handling; everything
               // else goes to the base onOverlaySelect on the UI thread.
               if(overlay instanceof MaskCellBase){
                   enableResizeHandlers = true;
                   moveResizeHandlers();
               }else{
                   CollageEditorHelper.super.onOverlaySelect(overlay);
               }
            }
        });
    }

    @Override
    public void onOverlayMove(Overlay overlay) {
        // While handles are enabled for a mask cell, a move only repositions them; any other move
        // parks them and runs the base handling.
        if(enableResizeHandlers&&overlay instanceof MaskCellBase){
            moveResizeHandlers();
        }else{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resizeHandlers[0].setX(-3000);
                    resizeHandlers[1].setX(-3000);
                    resizeHandlers[2].setX(-3000);
                    resizeHandlers[3].setX(-3000);
                }
            });

            super.onOverlayMove(overlay);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the random operation set on each resume under key 31; FrameEditorHelper uses 33.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(31,activity);
    }

}
