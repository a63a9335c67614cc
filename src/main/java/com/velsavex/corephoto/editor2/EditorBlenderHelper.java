/*
 * Runs an editor screen that blends one to four input photos. The input count selects the surface
 * (three or four photos get their own surfaces, any other count gets the two-photo one), the
 * preset list from PresetFactory and the control bar layout. With three or four photos curBlender
 * is a BlenderGroup, and updateOperations unpacks its sub-effects. A segmented control chooses
 * which mask to adjust or whether to move photos, and its tint shows whether a sub-editor is open.
 * A blur menu stores half the slider value on the surface. A guide dialog appears at start until
 * its OK button sets a preference flag.
 */
package com.velsavex.corephoto.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.d.c.collagemenu.CollageMirrorMenu;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.support.presets.PresetFactory;
import com.velsavex.corephoto.surface.Blender2EditorSurface;
import com.velsavex.corephoto.surface.Blender3EditorSurface;
import com.velsavex.corephoto.surface.Blender4EditorSurface;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.blender.BlenderGroup;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.blur.AngleBlurOverlay;
import com.velsavex.corephoto.surface.renderer.BlenderSurfaceBase;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class EditorBlenderHelper extends BaseEditorHelper {

	/**
	 * Op type for the blender grid, and also the order value of the first menu entry, which
	 * onMenuClick reads back.
	 */
	private static final int OP_TYPE_BLENDER = 101;

	private static final String OP_VALUE_BLENDER = "10";

	/**
	 * Presets for the current input count; in three- and four-photo mode each entry is cast to
	 * BlenderGroup.
	 */
	private List<ImageSource> blenders;
	private ImageSource curBlender;

	private View controlView;

	/**
	 * Part menu used when an AngleBlurOverlay is selected; created in initHelper.
	 */
	private EditorOpsHelper partBlenderHelper;


	public EditorBlenderHelper(EditorActivity activity) {
		super(activity);
	}

	/**
	 * id comes from the adjust buttons (0 to 2). If the blender part menu is open, it is closed
	 * and the main menu comes back.
	 */
	private void adjustingBlend(int id) {
		updateSegmentColor(R.color.default_main_editor_actionbar);
		((BlenderSurfaceBase)mSurfaceView).setAdjustingId(id);
		if (curPartHelper == partBlenderHelper){
			curPartHelper.dismissOperation();
			curPartHelper = null;
			showMenu();
		}
	}

	/**
	 * Resets the surface to moving photo 0 with no mask adjusted (-1), and checks the photos radio
	 * to match.
	 */
	private void clearAllMask() {
		((BlenderSurfaceBase)mSurfaceView).setMovingId(0);
		((BlenderSurfaceBase)mSurfaceView).setAdjustingId(-1);
		RadioButton radioPhotos = rootView.findViewById(R.id.blender_photos);
		radioPhotos.setChecked(true);
		updateSegmentColor(R.color.default_main_editor_actionbar);
	}

	@Override
	protected void clearHandlers() {
		super.clearHandlers();
		clearAllMask();
		// Redraws because clearAllMask changed surface state.
		mSurfaceView.requestRender();
	}

	@Override
	protected void createSurfaceView() {
		// A count of 1, 2 or any other number outside 3 and 4 uses the two-photo surface.
		int count = inputPaths.size();
		if (count == 3){
			mSurfaceView = new Blender3EditorSurface(activity, this, logInfo);
		}else if (count == 4 ){
			mSurfaceView = new Blender4EditorSurface(activity, this, logInfo);
		}else{
			mSurfaceView = new Blender2EditorSurface(activity, this, logInfo);
		}
	}

    @Override
    protected EditorOpsHelper findNewPartHelper(Overlay overlay) {
		EditorOpsHelper partHelper;
		if (overlay == null){
			partHelper = null;
		}else if (overlay instanceof AngleBlurOverlay){
			partHelper = partBlenderHelper;
		}else{
			partHelper = super.findNewPartHelper(overlay);
		}

		// Sub-editor tint while any part helper is active; the main tint when none is, including a
		// null overlay.
		updateSegmentColor(partHelper == null ? R.color.default_main_editor_actionbar : R.color.default_sub_editor_actionbar);

		return partHelper;
    }

	@Override
	protected View inflatePartGridView(int opType) {
		if (opType == OP_TYPE_BLENDER) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View partGridView = inflater.inflate(R.layout.part_operations_grid_slide, null);

			SeekBar sb = partGridView.findViewById(R.id.ops_sb);
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Same zero-based mapping as the camera helper: progress 2 gives 3 cascades.
					int cascade = progress + 1;
					Logger.info("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascade);
					if (cascade != ((BlenderSurfaceBase) mSurfaceView).getCascadeCount()) {
						((BlenderSurfaceBase) mSurfaceView).setCascadeCount(cascade);
						// Asks for a redraw so the new cascade count becomes visible.
						mSurfaceView.requestRender();
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			sb.setProgress(((BlenderSurfaceBase) mSurfaceView).getCascadeCount() - 1);

			withOtherLayer = true;
			return partGridView;
		}

		return super.inflatePartGridView(opType);
	}

    @Override
	protected void initHelper() {
		if(inputPaths!=null&&inputPaths.size()>0) {
			blenders = loadBlenders(inputPaths.size());
			// template index from the intent, default 1
			int blendType = activity.getIntent().getIntExtra("INTENT_TEMPLATE_INDEX", 1);
			// An out-of-range template index falls back to 1; for example, 7 with only 5 presets
			// becomes 1.
			if (blendType < 0 || blendType >= blenders.size()) {
				blendType = 1;
			}
			// One photo, or the same path twice, forces preset 2. Short-circuit evaluation means
			// get(1) runs only when there are at least two paths.
			if (inputPaths.size() == 1 || inputPaths.get(0).equals(inputPaths.get(1))) {
				// same photo
				blendType = 2;
			}
			curBlender = blenders.get(blendType);
		}
		// Effect banner is off and the blender always takes the first slot, unlike the camera
		// helper.
		enableEffectBannerOp = false;
		isSecondEffectSelected= false;

		super.initHelper();

		// Built after super.initHelper() and given the surface as an OverlayEditorGLSurfaceView,
		// so every surface chosen in createSurfaceView must be one.
		partBlenderHelper = new CollageMirrorMenu((EditorActivity)activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);
		((CollageMirrorMenu) partBlenderHelper).initOps();

		// Assumes frames and effects are non-empty; starts on their first entries.
		curFrame = frames.get(0);
		curEffect = effects.get(0);


		// Shown on the UI thread until the guide's OK button stores the flag.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!PreferenceStore.getInstance().getBoolean("GUIDE_BlenderEditorHelper1",false)) showGuideDialog();
			}
		});

	}

	@Override
	protected void initToolbar() {
		super.initToolbar();

		View button = toolbarView.findViewById(R.id.action_swap);
		button.setVisibility(View.VISIBLE);

		button = toolbarView.findViewById(R.id.action_random);
		button.setVisibility(View.GONE);
	}

	@Override
	protected void initUI() {
		super.initUI();

		// The control bar is inflated only once; later calls only restore its alpha.
		if (controlView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				LinearLayout blenderLL = rootView.findViewById(R.id.blender_ll);
				int layout;
				// Counts outside 1 to 4 leave controlView null, so nothing is added.
				switch (inputPaths.size()) {
					case 1:
					case 2:
						layout = R.layout.layout_blender2;
						controlView = inflater.inflate(layout, blenderLL, false);
						break;
					case 3:
						layout = R.layout.layout_blender3;
						controlView = inflater.inflate(layout, blenderLL, false);
						break;
					case 4:
						layout = R.layout.layout_blender4;
						controlView = inflater.inflate(layout, blenderLL, false);
						break;
				}
				if (controlView != null && blenderLL != null ) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					blenderLL.addView(controlView, lp);
					updateSegmentColor(R.color.default_main_editor_actionbar);
					// Hidden right after insertion; the check below makes it visible before initUI
					// returns.
					controlView.setAlpha(0);

				}
			}
		}
		if (controlView != null && controlView.getAlpha() != 1){
			controlView.setAlpha(1);
		}
	}

	private List<ImageSource> loadBlenders(int count) {
		List<ImageSource> blenders = PresetFactory.createPresets(count);
		return blenders;
	}

	/**
	 * Selects photo 0 for moving; the adjusting id is left as it is.
	 */
	private void movingPhoto() {
		((BlenderSurfaceBase)mSurfaceView).setMovingId(0);

	}

	@Override
	protected void loadMenus() {
		if (menus == null) {
			menus = new ArrayList<>();
			// The third argument is the op type that onMenuClick reads: 101 opens blenders, 4
			// opens blur, other values go to the base class.
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_blender_name), "thumbs/menus/menu_blender.png", OP_TYPE_BLENDER));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_blur), "thumbs/menus/menu_adjust.png", 4));
		}
	}


	@Override
	public void onActivityPause() {
		super.onActivityPause();

		if (controlView != null){
			// Hidden on pause; initUI sets alpha back to 1.
			controlView.setAlpha(0);
		}
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Reads the editor's random set 21 on each resume.
		randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(21,activity);
	}

	@Override
	public void onBtnClick(int btnId) {

		if (btnId == R.id.blender_adjust0) {
			adjustingBlend(0);
		} else if (btnId == R.id.blender_adjust1) {
			adjustingBlend(1);
		} else if (btnId == R.id.blender_adjust2) {
			adjustingBlend(2);
		} else if (btnId == R.id.blender_photos) {
			movingPhoto();
		} else if (btnId == R.id.action_swap) {
			((BlenderSurfaceBase)mSurfaceView).reorderOverlays();
			if (curPartHelper == partBlenderHelper){
				int id = ((BlenderSurfaceBase)mSurfaceView).getMovingId();
				Overlay overlay =  ((BlenderSurfaceBase)mSurfaceView).getOverlay(id);
				curPartHelper.selectOperation(overlay);
			}
		} else if (btnId == R.id.action_help){
			showGuideDialog();
		}else {
			super.onBtnClick(btnId);
		}
	}

	/**
	 * Requires controlView; every caller runs after initUI has inflated it.
	 */
	private void updateSegmentColor(int id) {
		SegmentedGroup radioGroup = controlView.findViewById(R.id.blender_sg);
		radioGroup.setTintColor(activity.getResources().getColor(id));
	}

	@Override
	public void onMenuClick(int position) {
		AnimatorListenerAdapter adapter;
		// Ignores positions past the end of the menu list.
		if (position >= menus.size()){
			return;
		}
		int opType = ((OrderedItem) menus.get(position)).getOrder();
		if (opType == 4){
			adapter = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					float mosaic = ((BlenderSurfaceBase)mSurfaceView).getBlurV();
					// The surface keeps half the slider value, so it is doubled for display: blurV
					// 0.3 shows as 0.6, and onProgressChanged halves it again.
					showOperationSb(OP_TYPE_ADJUST, R.string.editor_blur, mosaic*2);
				}
			};
			dismissViewModal(adapter);
		}else if (opType == OP_TYPE_BLENDER){
			adapter = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = blenders;
					curOpIndex = blenders.indexOf(curBlender);
					showOperationGrid(OP_TYPE_BLENDER);
				}
			};
			dismissViewModal(adapter);
		}else{
			super.onMenuClick(position);
		}
		// Runs after the base handling, so opening the drawing or editor part keeps the sub-editor
		// tint on the segment bar.
		if (curPartHelper == partDrawingHelper || curPartHelper == partEditorHelper){
			updateSegmentColor(R.color.default_sub_editor_actionbar);
		}
	}

	@Override
	public void onOperationClick(int opIndex) {
        ImageSource newOp = curOps.get(opIndex);
        if (curOpType == OP_TYPE_BLENDER){
            curBlender = newOp;
        }
		super.onOperationClick(opIndex);
	}

	@Override
	public void onProgressChanged(float value) {
		((BlenderSurfaceBase)mSurfaceView).setBlurV(value*0.5f);
		mSurfaceView.requestRender();
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		updateOperations();
	}

	@Override
	public void randomOperations() {
		// pick a random blender
		if (randomOpsSet != null) {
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
		// Three photos need two blend masks from the group, four photos need three; one or two
		// photos pass curBlender directly.
		if (inputPaths.size() == 3) {
			ImageSource blender1 = ((BlenderGroup) curBlender).getEffect(0);
			ImageSource blender2 = ((BlenderGroup) curBlender).getEffect(1);
			mSurfaceView.setOperation(blender1, blender2, curEffect, curFrame);
		} else if (inputPaths.size() == 4) {
			ImageSource blender1 = ((BlenderGroup) curBlender).getEffect(0);
			ImageSource blender2 = ((BlenderGroup) curBlender).getEffect(1);
			ImageSource blender3 = ((BlenderGroup) curBlender).getEffect(2);
			mSurfaceView.setOperation(blender1, blender2, blender3, curEffect, curFrame);
		} else {
			mSurfaceView.setOperation(curBlender, curEffect, curFrame);
		}

	}

	private void showGuideDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
				.setView(R.layout.dialog_guide)
				.show();
		// Dialog and image are both 90% of the screen width; the image is square.
		int width = (int) (CorePhotoApplication.getScreenWidth(activity) * 0.9);
		if (dialog.findViewById(R.id.guide_iv)!=null) {
			ImageView guideIv = dialog.findViewById(R.id.guide_iv);
			guideIv.setLayoutParams(new LinearLayout.LayoutParams(width,width));
			// Medium-memory devices decode at full size; others use inSampleSize 2, which halves
			// each dimension. RGB_565 stores 2 bytes per pixel.
			int inSampleSize = CorePhotoApplication.isMediumMem(activity) ? 1 : 2;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.guide_move, options);
			guideIv.setImageBitmap(bitmap);
		}
		if (dialog.findViewById(R.id.guide_ok)!=null) {
			final Button guide = dialog.findViewById(R.id.guide_ok);
			guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Once set, initHelper no longer shows the guide; the help button still can.
					PreferenceStore.getInstance().putBoolean("GUIDE_BlenderEditorHelper1",true);

				}
			});
		}
		// Sizes the window to the image width with a transparent background, copying the existing
		// attributes first so the other fields stay the same.
		Window window = dialog.getWindow();
		if(window != null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom(window.getAttributes());
			params.width = width;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

}
