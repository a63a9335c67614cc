/*
 * Runs a camera screen that mixes one blend effect, picked from a fixed list of eighteen, with the
 * current effect and frame on a CascadeShadowSurface. initHelper builds the list, starts on the
 * entry at index 5, and restores the half-effect choice from preferences. The r1 button opens a
 * grid of blenders that has a seek bar for the surface's cascade count, and a grid click replaces
 * curBlender. updateOperations applies the half-effect flag to the blender and passes blender,
 * effect and frame to the surface in an order set by that flag. Random picks replace the blender
 * only when the stored random set contains "10".
 */
package com.velsavex.corephoto.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.base.CameraPhotoHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.CascadeShadowSurface;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.blender.BlendShader;
import com.velsavex.corephoto.surface.blender.BlenderCTNLRCircle;
import com.velsavex.corephoto.surface.blender.BlenderCTNLRRect;
import com.velsavex.corephoto.surface.blender.BlenderCTNLdRuRect;
import com.velsavex.corephoto.surface.blender.BlenderCTNLuRdCircle;
import com.velsavex.corephoto.surface.blender.BlenderCTNUDCircle;
import com.velsavex.corephoto.surface.blender.BlenderCTNUDRect;
import com.velsavex.corephoto.surface.blender.BlenderLuRd;
import com.velsavex.corephoto.surface.blender.BlenderRC2;
import com.velsavex.corephoto.surface.blender.BlenderRR2;
import com.velsavex.corephoto.surface.blender.BlenderRS;
import com.velsavex.corephoto.surface.blender.BlenderRectH;
import com.velsavex.corephoto.surface.blender.BlenderRectV;
import com.velsavex.corephoto.surface.blender.BlenderRepeatH2;
import com.velsavex.corephoto.surface.blender.BlenderRepeatH3;
import com.velsavex.corephoto.surface.blender.BlenderRepeatV2;
import com.velsavex.corephoto.surface.blender.BlenderRepeatV3;
import com.velsavex.corephoto.surface.blender.BlenderUlDr;
import com.velsavex.corephoto.surface.blender.NoneEffect;
import com.velsavex.corephoto.surface.mirror.MirrorSettings;

import java.util.ArrayList;
import java.util.List;

public class CameraBlenderHelper extends CameraPhotoHelper {

	/**
	 * Grid and op type id for the blender grid; onOperationClick compares it against curOpType.
	 */
	protected static final int OP_TYPE_BLENDER = 101;

	/**
	 * Entry in the stored random set that turns on random blender choice.
	 */
	private static final String OP_VALUE_BLENDER = "10";
	protected List<ImageSource> blenders;
	protected ImageSource curBlender;


	public CameraBlenderHelper(CameraActivity activity) {
		super(activity);
	}

	@Override
	protected void createSurfaceView() {
		// The grid seek bar casts mSurfaceView to CascadeShadowSurface, so the surface made here
		// must be of that type.
		mSurfaceView = new CascadeShadowSurface(activity,  this, logInfo);
	}

    @Override
    protected View inflatePartGridView(int gridType) {
        if (gridType == OP_TYPE_BLENDER) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View partGridView = inflater.inflate(R.layout.part_operations_grid_slide, null);

            SeekBar sb = partGridView.findViewById(R.id.ops_sb);
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress is zero-based but the cascade count starts at 1: progress 0 gives 1
                    // cascade, progress 3 gives 4.
                    int cascade = progress + 1;
                    Logger.info("CameraBaseHelper", "onProgressChanged() cascadeCount:" + cascade);
                    // Writes only on a change, so the setProgress call below, which reports the
                    // surface's own current count, leaves the surface untouched.
                    if (cascade != ((CascadeShadowSurface) mSurfaceView).getCascadeCount()) {
                        ((CascadeShadowSurface) mSurfaceView).setCascadeCount(cascade);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Sets the slider from the surface's current count, the inverse of the progress + 1
            // mapping above.
            sb.setProgress(((CascadeShadowSurface) mSurfaceView).getCascadeCount() - 1);

            withOtherLayer = true;
            return partGridView;
        }
        return super.inflatePartGridView(gridType);
    }


	@Override
	protected void initHelper() {
		blenders = loadBlenders();
		// Relies on loadBlenders returning at least six entries; index 5 is BlenderRepeatV2.
		curBlender = blenders.get(5);

		enableEffectBannerOp = true;
		// Defaults to true when the key is missing, so a first run puts the blender in the second
		// slot of setOperation.
		isSecondEffectSelected= PreferenceStore.getInstance().getBoolean("PREF_BLENDER_EFFECT_HALF",true);

		super.initHelper();
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();

		View resolutionTv = toolbarView.findViewById(R.id.camera_resolution_btn);
		resolutionTv.setVisibility(View.VISIBLE);
	}


    /**
     * Every entry must be a BlendShader, because the loop below casts each one; any other
     * ImageSource here would throw ClassCastException.
     */
    protected List<ImageSource> loadBlenders()
    {
        List<ImageSource> list = new ArrayList<ImageSource>();
		list.add(new NoneEffect());
        list.add(new BlenderRS());
        list.add(new BlenderRectH());
        list.add(new BlenderRectV());
        list.add(new BlenderRepeatH2());
        list.add(new BlenderRepeatV2());
		list.add(new BlenderCTNLRRect());
		list.add(new BlenderCTNUDRect());
		list.add(new BlenderCTNLRCircle());
		list.add(new BlenderCTNUDCircle());
		list.add(new BlenderCTNLuRdCircle());
		list.add(new BlenderCTNLdRuRect());
		list.add(new BlenderRepeatH3());
		list.add(new BlenderRepeatV3());
		list.add(new BlenderLuRd());
		list.add(new BlenderUlDr());
		list.add(new BlenderRR2());
		list.add(new BlenderRC2());
        for (ImageSource image : list) {
            ((BlendShader) image).setSmoothed(true);
        }
		return list;
    }

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Reads random set 2 again on every resume, so changes made on the settings screen apply
		// when the user returns.
		randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(2, activity);
	}

	@Override
	public void onBtnClick(int btnId) {
		if (btnId == R.id.camera_r1_btn) {
			// The grid opens only after the modal's dismiss animation ends.
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Marks the current blender in the grid; indexOf returns -1 if curBlender is
					// not in the list.
					curOpIndex = blenders.indexOf(curBlender);
					curOps = blenders;
					showOperationGrid(OP_TYPE_BLENDER);
				}
			});
		} else {
			super.onBtnClick(btnId);
		}
	}


	@Override
	public void onHalfEffectChange(boolean secondEffect) {
		isSecondEffectSelected = secondEffect;
		// Persisted so the next initHelper restores the same choice.
		PreferenceStore.getInstance().putBoolean("PREF_BLENDER_EFFECT_HALF",isSecondEffectSelected);
		updateOperations();
	}

	@Override
	public void onOperationClick(int opIndex) {
        // curBlender changes only while the blender grid is open; other grids fall through to the
        // base handling.
        ImageSource newOp = curOps.get(opIndex);
        if (curOpType == OP_TYPE_BLENDER){
            curBlender = newOp;
        }
		super.onOperationClick(opIndex);
	}


	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// Operations are pushed once the surface exists, since updateOperations calls
		// mSurfaceView.setOperation.
		updateOperations();
	}


	@Override
	public void randomOperations() {
		// pick a random blender
		if (randomOpsSet != null) {
            // The loop does not stop at the first match, so a repeated "10" only picks again.
            for (String value : randomOpsSet) {
                if (OP_VALUE_BLENDER.equals(value)) {
                    curBlender = getRandomOperation(blenders);
                }
            }
		}

		super.randomOperations();
	}


	@Override
	public void updateOperations() {
		// The half flag is applied to the blender itself as well as deciding the slot order below.
		if (curBlender instanceof BlendShader){
			((BlendShader)curBlender).setInverted(isSecondEffectSelected);
		}else if (curBlender instanceof MirrorSettings){
			((MirrorSettings)curBlender).setEffectAtStart(isSecondEffectSelected);
		}

		// Swaps the first two arguments: when true the effect comes first and the blender second.
		if (isSecondEffectSelected){
			mSurfaceView.setOperation(curEffect, curBlender, curFrame);
		}else{
			mSurfaceView.setOperation(curBlender, curEffect, curFrame);
		}

	}

}
