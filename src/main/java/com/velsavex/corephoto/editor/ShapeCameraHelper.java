/*
 * Camera helper whose blur surface draws the current effect together with a shape image chosen
 * from a list built from three asset sequences. The shape's index in the combined list is saved in
 * preferences when picked from the grid that the r1 button opens, and it is restored at init. A
 * random request may pick a random shape before the base randomization runs, but only when the
 * random-ops set holds "10". updateOperations always passes the effect and the shape to the
 * surface together.
 */
package com.velsavex.corephoto.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.base.CameraPhotoHelper;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.BlurCameraSurface;
import com.velsavex.corephoto.surface.effect.Effect2;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.List;

public class ShapeCameraHelper extends CameraPhotoHelper {
    private static final int OP_TYPE_SHAPE = 101;
    private static final int OP_TYPE_BLUR = 102;

    /**
     * Entry in the random-ops set that turns on shape randomization in randomOperations.
     */
    protected static final String OP_VALUE_BLUR = "10";

    public final static String PREF_BLUR_LEVEL = "PREF_BLUR_LEVEL";
    public final static String PREF_SHAPE_ID = "PREF_BLUR_SHAPE_ID";
    /**
     * Index of the shape used when no index is stored.
     */
    public final static int DEFAULT_SHAPE_ID = 0;

    private List<ImageSource> shapes;
    private ImageSource curShape;

    public ShapeCameraHelper(CameraActivity activity) {
        super(activity);

    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new BlurCameraSurface(activity,this,logInfo);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // Starts at index 1, so effect 0 keeps its setting; every other effect must be an Effect2,
        // or the cast throws.
        for(int i=1;i<effects.size();i++) ((Effect2)effects.get(i)).setCustomMain(true);

        // The basic, hearts and flowers sequences are joined in that order, and the saved index
        // counts positions in the joined list, so reordering them changes which shape a saved
        // index means.
        shapes = ItemListBuilder.createSequenceItems("basic/",27,7,true);
        shapes.addAll(ItemListBuilder.createSequenceItems("hearts/",24,7,true));
        shapes.addAll(ItemListBuilder.createSequenceItems("flowers/",21,7,true));

        // Starts on the second effect, so at least two effects are needed.
        curEffect = effects.get(1);
        // A stored index outside the list makes get throw IndexOutOfBoundsException.
        curShape = shapes.get(PreferenceStore.getInstance().getInt(PREF_SHAPE_ID,DEFAULT_SHAPE_ID));

    }


    protected void initToolbar(){
        super.initToolbar();

        toolbarView.findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.camera_resolution_btn).setVisibility(View.GONE);
        activity.findViewById(R.id.camera_frame_btn).setVisibility(View.INVISIBLE);
    }

    public void onActivityResume(){
        super.onActivityResume();

        // Reloaded on every resume, so settings changed while paused apply to the next random
        // request.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(6,activity);
    }

    @Override
    public void onBtnClick(int res) {
        if(res == R.id.camera_r1_btn){
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // curOps and curOpIndex are set before the grid opens so it lists shapes;
                    // indexOf gives -1 if curShape is not in the list.
                    curOps = shapes;
                    curOpIndex = shapes.indexOf(curShape);

                    showOperationGrid(OP_TYPE_SHAPE);
                }
            });

        }else super.onBtnClick(res);
    }

    @Override
    public void onOperationClick(int pos) {
        // A shape pick is stored and saved first, then the base handling runs for every operation
        // type.
        if(curOpType == OP_TYPE_SHAPE){
            dismissViewModal();
            PreferenceStore.getInstance().putInt(PREF_SHAPE_ID, pos);
            curShape = shapes.get(pos);
        }
        super.onOperationClick(pos);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        updateOperations();

    }

    @Override
    public void randomOperations() {
        // A null set skips shape randomization, but the base randomization still runs.
        if(randomOpsSet != null){
            for(String vo : randomOpsSet){
                if(OP_VALUE_BLUR.equals(vo)){
                    // Each matching entry draws again, so duplicate entries just replace the
                    // earlier pick.
                    curShape = getRandomOperation(shapes);
                }

            }
        }

        super.randomOperations();
    }

    public void updateOperations(){
        mSurfaceView.setOperation(curEffect,curShape);
    }

}
