/*
 * Runs the camera-side picture-in-picture editor on a PipSurfaceView with a selectable template
 * and separate foreground and background effects. Two buttons close the current modal and, after
 * the animation, open either the template grid or the effect grid with the current choice
 * highlighted. onOperationClick stores picks by curOpType, and updateOperations pushes effects,
 * frame and template to the surface on surface change and after random picks. templates only
 * exists once initHelper has run, and both button listeners and randomOperations read it.
 */
package com.velsavex.corephoto.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.base.CameraPhotoHelper;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.surface.PipSurfaceView;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.List;

public class PipEditorHelper2 extends CameraPhotoHelper {
    /**
     * Used both as the grid's curOpType and as the routing key in onOperationClick.
     */
    protected static final int OP_TYPE_PIP = 101;

    /**
     * Entry in randomOpsSet that asks for a random template.
     */
    private static final String OP_VALUE_PIP = "10";

    /**
     * Current template; set in initHelper, from grid picks and from random picks.
     */
    private ImageSource curTemplate;
    private List<ImageSource> templates;
    private ImageSource curFgEffect;
    private ImageSource curBgEffect;

    public PipEditorHelper2(CameraActivity activity) {
        super(activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new PipSurfaceView(activity, this, logInfo);
    }

    @Override
    protected View inflatePartGridView(int halfEffectOp) {
        View partGridView = super.inflatePartGridView(halfEffectOp);
        if (halfEffectOp == 1) {
            ((TextView) partGridView.findViewById(R.id.effect_full)).setText(activity.getString(R.string.btn_fg_image));
            ((TextView) partGridView.findViewById(R.id.effect_half)).setText(activity.getString(R.string.btn_bg_image));
        }
        return partGridView;
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        enableEffectBannerOp = true;
        // The effect grid starts on the background side, unlike the main editor.
        isSecondEffectSelected = true;
        templates = loadTemplates();
        // Fixed starting indices: templates needs at least six items and effects at least ten, or
        // these calls throw.
        curTemplate = templates.get(5);

        curFgEffect = effects.get(0);
        curBgEffect = effects.get(9);
    }

    protected List<ImageSource>  loadTemplates() {
        return ItemListBuilder.createIndexedItems();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the random-operation choices on each resume.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(71, activity);
    }

    @Override
    public void onBtnClick(int btnId) {
        AnimatorListenerAdapter dismissVa;
        // camera_r1_btn opens the template grid and camera_effect_btn the effect grid; other
        // buttons go to the base class and return before any dismissal.
        if (btnId == R.id.camera_r1_btn) {
            dismissVa = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = templates;
                    curOpIndex = templates.indexOf(curTemplate);
                    showOperationGrid(OP_TYPE_PIP);
                }
            };
        } else if (btnId == R.id.camera_effect_btn) {
            dismissVa = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = effects;
                    if (isSecondEffectSelected) {
                        curOpIndex = effects.indexOf(curBgEffect);
                    } else {
                        curOpIndex = effects.indexOf(curFgEffect);
                    }

                    showOperationGrid(OP_TYPE_EFFECT);
                }
            };
        } else {
            super.onBtnClick(btnId);
            return;
        }
        dismissViewModal(dismissVa);
    }

    @Override
    public void onHalfEffectChange(boolean isSecond) {
        // Only the highlighted index changes here; the surface is not called, unlike the main
        // editor.
        isSecondEffectSelected = isSecond;
        if (isSecondEffectSelected) {
            curOpIndex = effects.indexOf(curBgEffect);
        } else {
            curOpIndex = effects.indexOf(curFgEffect);
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOperationClick(int position) {
        // There is no bounds check, so position must be a valid index into curOps.
        ImageSource curOp = curOps.get(position);
        // Only effect and template picks are recorded here; frame picks are left to the base
        // class.
        switch (curOpType) {
            case OP_TYPE_EFFECT:
                if (isSecondEffectSelected) {
                    curBgEffect = curOp;
                } else {
                    curFgEffect = curOp;
                }
                break;
            case OP_TYPE_PIP:
                curTemplate = curOp;
                break;
        }
        super.onOperationClick(position);
    }

    @Override
    public void onSurfaceChanged() {
        // Applies the current selections before the base class handles the surface change.
        updateOperations();
        super.onSurfaceChanged();
    }

    @Override
    public void randomOperations() {
        dismissViewModal();
        curOpType = OP_TYPE_EMPTY;
        if (randomOpsSet != null) {
            for (String op : randomOpsSet) {
                if (OP_VALUE_PIP.equals(op)) {
                    int size = templates.size();
                    // With exactly 17 templates the last one is never chosen.
                    if (size == 17) size = 16;
                    int r = (int) (Math.random() * size);
                    curTemplate = templates.get(r);
                } else if ("0".equals(op)) {
                    // Two randomEffect calls give the foreground and the background independent
                    // picks.
                    randomEffect();
                    curFgEffect = curEffect;
                    randomEffect();
                    curBgEffect = curEffect;
                } else if ("1".equals(op)) {
                    randomFrame();
                }
            }
        }
        // Runs even when randomOpsSet is null, so the surface is refreshed anyway.
        updateOperations();

    }

    @Override
    public void updateOperations() {
        ((PipSurfaceView)mSurfaceView).setFgOperation(curFgEffect);
        ((PipSurfaceView)mSurfaceView).setBgOperation(curBgEffect);
        ((PipSurfaceView)mSurfaceView).setFrameOp(curFrame);
        ((PipSurfaceView)mSurfaceView).setTemplate(curTemplate);
    }
}
