/*
 * Editor counterpart of the shape camera. An effect surface draws the current effect with a shape
 * chosen from three joined asset sequences, and the shape index is saved under the same key string
 * the camera helper uses. The menu adds a blur slider, a shape grid and a background color picker
 * to the base items. onMenuClick builds a callback for each of these and runs it after the modal
 * view closes; it hands every other item to the base. The blur value reaches the surface only when
 * dragging ends. The background color is stored as RGB and is restored when the surface is
 * created.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.EffectSurface;
import com.velsavex.corephoto.surface.effect.Effect2;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class ShapeEditorHelper extends BaseEditorHelper {
    private static final int OP_TYPE_SHAPE = 101;
    /**
     * Order value of the blur menu entry and the slider's operation type.
     */
    private static final int OP_TYPE_BLUR = 102;

    private static final String OP_VALUE_BLUR = "10";

    /**
     * Same string as ShapeCameraHelper.PREF_SHAPE_ID, so a shape saved by either helper is the one
     * the other restores.
     */
    private static final String PREF_SHAPE_ID = "PREF_BLUR_SHAPE_ID";
    private static final String PREF_BG_COLOR = "PREF_BG_COLOR";
    private static final int DEFAULT_SHAPE_ID = 0;

    /**
     * RGB with no alpha byte, the same form onColorChanged stores.
     */
    private static final int DEFAULT_BG_COLOR = 0xffffff;

    private List<ImageSource> shapes;
    private ImageSource curShape;

    public ShapeEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void loadMenus() {
        // Built once; the order values, not list positions, decide what each item does in
        // onMenuClick.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_blur), "thumbs/menus/menu_adjust.png", OP_TYPE_BLUR));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_shape.png", OP_TYPE_SHAPE));
            // Order 6 is handled in onMenuClick as the background color picker.
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/menu_color.png", 6));

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        }
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new EffectSurface(activity, this,logInfo);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // Effect 0 is left unchanged; every later effect must be an Effect2.
        for(int i=1;i<effects.size();i++) ((Effect2)effects.get(i)).setCustomMain(true);

        // The saved shape index counts positions in this joined list, so the order of the three
        // sequences must match ShapeCameraHelper for the shared key to select the same shape.
        shapes = ItemListBuilder.createSequenceItems("basic/",27,7,true);
        shapes.addAll(ItemListBuilder.createSequenceItems("hearts/",24,7,true));
        shapes.addAll(ItemListBuilder.createSequenceItems("flowers/",21,7,true));

        curEffect = effects.get(1);
        // Needs at least two effects, and a stored index inside the shape list.
        curShape = shapes.get(PreferenceStore.getInstance().getInt(PREF_SHAPE_ID,DEFAULT_SHAPE_ID));
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // Reloaded on each resume, so settings changed while paused take effect.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(61,activity);
    }

    protected void initToolbar(){
        super.initToolbar();

        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);

    }

    /**
     * Live slider movement changes nothing; the value is applied only in onProgressChangedDone.
     */
    public void onProgressChanged(float percent) {
    }

    @Override
    public void onProgressChangedDone(float percent){
        // The slider value goes to the surface unscaled, matching the getSplitV value the slider
        // opens with.
        mSurfaceView.setSplitV(percent);
    }

    @Override
    public void onOperationClick(int pos) {
        if(curOpType == OP_TYPE_SHAPE){
            // Shape and saved index are updated before the base handling runs.
            curShape = shapes.get(pos);
            PreferenceStore.getInstance().putInt(PREF_SHAPE_ID, pos);
        }

        super.onOperationClick(pos);
    }



    @Override
    public void onMenuClick(int pos) {
        // pos must be a valid menu index; unlike the blur frame helper there is no range check, so
        // get throws otherwise.
        int opType = ((OrderedItem)menus.get(pos)).getOrder();
        AnimatorListenerAdapter listener ;
        switch (opType){
            case OP_TYPE_BLUR:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The slider opens at the surface's current split value, unscaled.
                        showOperationSb(OP_TYPE_BLUR, R.string.editor_common_value, mSurfaceView.getSplitV());
                    }
                };

                break;
            case OP_TYPE_SHAPE:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        curOps = shapes;
                        // indexOf gives -1 when curShape is not in the list.
                        curOpIndex = shapes.indexOf(curShape);

                        showOperationGrid(OP_TYPE_SHAPE);
                    }
                };
                break;
            case 6:
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismissViewModal();
                        // The picker starts from the saved color, or 0xffffff if none is stored.
                        showColorPickView(OP_TYPE_COLOR, PreferenceStore.getInstance().getInt(PREF_BG_COLOR,DEFAULT_BG_COLOR));
                    }
                };

                break;

            default:
                super.onMenuClick(pos);
                // Returning here skips the dismissViewModal call below, leaving modal handling for
                // other items to the base.
                return ;
        }
        // Reached only for the three handled types, each of which has assigned listener.
        dismissViewModal(listener);

    }

    public void onSurfaceCreated(){
        super.onSurfaceCreated();

        // Restores the saved color before the effect and shape are applied.
        int color = PreferenceStore.getInstance().getInt(PREF_BG_COLOR,DEFAULT_BG_COLOR);
        ((OverlayEditorGLSurfaceView)mSurfaceView).setBackground(null, color );


        updateOperations();
    }

    public void onColorChanged(int color) {
        // Drops the alpha byte: 0xff336699 becomes 0x336699, so the stored and applied colors
        // match the default's form.
        color &= 0xffffff;

        PreferenceStore.getInstance().putInt(PREF_BG_COLOR,color);
        ((OverlayEditorGLSurfaceView)mSurfaceView).setBackground(null, color);

        // A redraw is requested so the new background shows at once.
        mSurfaceView.requestRender();
    }


    public void randomOperations(){

        if(randomOpsSet != null) {
            for (String vo : randomOpsSet) {
                if (OP_VALUE_BLUR.equals(vo)) {
                    // Each "10" entry draws a new random shape before the base randomization runs.
                    curShape = getRandomOperation(shapes);
                }
            }
        }

        super.randomOperations();
    }


    protected void updateOperations(){
        mSurfaceView.setOperation(curEffect,curShape);
    }


}
