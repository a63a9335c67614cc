/*
 * Drives the collage editing screen. It loads a list of layouts sized to the photo count, keeps
 * the applied layout in curCurve, and pushes layout, border, zoom and selection changes into the
 * CollageGLSurface. Menu, button, grid and slider events are routed to that surface, and codes it
 * does not handle go to the parent class. Layout and border menu taps wait for the modal dismiss
 * animation to end before opening their grid or double slider. initHelper must fill curves and
 * curCurve before onSurfaceChanged applies the layout.
 */
package com.velsavex.corephoto.collage.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.d.c.partmenu.BlurBgMenu;
import com.velsavex.corephoto.d.c.partmenu.CollagePartHelper;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.render.RendererContext;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.CollageGLSurface;
import com.velsavex.corephoto.surface.curve.shape.PathShapeListener;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.effect.frame.ClampedOverlay;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class CollageEditor extends CollagePartEditor {

	/**
	 * Menu order codes handled here. Every other code in loadMenus (1, 3, 5, 8, 10, 11, 15) falls
	 * through to the parent's onMenuClick.
	 */
	private static final int OP_TYPE_LAYOUT = 101;
	private static final int OP_TYPE_BORDER = 102;

	/**
	 * Layouts loaded by initHelper for the current photo count. Both the layout grid and random
	 * picks choose from this list.
	 */
	private List<ImageSource> curves;

	/**
	 * Layout currently applied. initHelper only sets it while it is null, so a later init keeps
	 * the user's choice.
	 */
	protected PathShapeListener curCurve;

	/**
	 * Uses the activity's root layout as the parent view and passes no renderer context.
	 */
	public CollageEditor(EditorActivity editorActivity) {
		this(editorActivity, editorActivity.findViewById(R.id.root_rl), null);
	}

	public CollageEditor(EditorActivity editorActivity, View parentView, RendererContext rendererContext) {
		super(editorActivity, parentView, rendererContext);
	}

	/**
	 * Null paths are ignored. Only the first input path is replaced, so inputPaths must already
	 * hold an entry; List.set throws on an empty list.
	 */
	public void changeImage(String path) {
		if (path != null) {
			inputPaths.set(0, path);
			((CollageGLSurface) mSurfaceView).applyTextFallback(path);
		}
	}

	/**
	 * Unlike changeImage, this leaves inputPaths untouched and only passes the path to the
	 * surface.
	 */
	@Override
	public void changeOrAddImage(String path) {
		if (path != null) {
			((CollageGLSurface) mSurfaceView).applyText(path);
		}
	}



	@Override
	protected void createPartBgHelper() {
		partBgHelper = new BlurBgMenu((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);
		partBgHelper.setOneEditorMode(oneEditorMode);
	}

	@Override
	protected void createPartEditHelper() {
		partEditorHelper = partPhotoHelper = new CollagePartHelper((EditorActivity) activity, this, (OverlayEditorGLSurfaceView) mSurfaceView);
		partPhotoHelper.setOneEditorMode(oneEditorMode);
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CollageGLSurface(activity, this, logInfo);
	}

	/**
	 * Clamped overlays go to the photo helper, null yields no helper, and any other overlay type
	 * is resolved by the parent.
	 */
	@Override
	protected EditorOpsHelper findNewPartHelper(Overlay item) {
		if (item == null) {
			return null;
		}
		if (item instanceof ClampedOverlay) {
			return partPhotoHelper;
		}
		return super.findNewPartHelper(item);
	}

	@Override
	protected void initHelper() {
		// The catalog depth follows the number of input photos, falling back to the overlay count
		// when the editor opened without paths.
		int maxDepth = inputPaths.size();
		if (maxDepth == 0) {
			maxDepth = overlays.size();
		}
		curves = EffectCatalog.loadAltLevel(maxDepth);
		int templateIndex;
		// A template index passed in the launching intent takes priority. Otherwise a random index
		// below the catalog size is drawn.
		if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
			templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
		} else {
			templateIndex = (int) (Math.random() * curves.size());
		}
		if (curCurve == null) {
			// An out-of-range index falls back to the first layout, e.g. intent index 7 with 5
			// layouts selects layout 0.
			if (templateIndex >= curves.size()) {
				templateIndex = 0;
			}
			curCurve = (PathShapeListener) curves.get(templateIndex);
		}
		super.initHelper();
		// The effects list is read only after the parent's initialisation has run.
		curEffect = effects.get(0);
	}

	@Override
	public boolean isScreenEmpty() {
		return ((CollageGLSurface) mSurfaceView).allOverlaysEmpty();
	}

	@Override
	protected void loadMenus() {
		// The list is built once. Each item's third argument is the order code that onMenuClick
		// switches on.
		if (menus == null) {
			menus = new ArrayList<>();
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_LAYOUT));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_border_adjust.png", OP_TYPE_BORDER));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
			menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
		}
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// The set is reloaded on every resume rather than once, so it reflects the latest stored
		// values.
		randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(32, this.activity);
	}

	@Override
	public void onBtnClick(int id) {
		if (id == R.id.action_add) {
			// The picker is asked for exactly the number of empty cells, e.g. 2 empty cells in a
			// 4-cell layout lets the user pick 2 photos.
			int _emptyCt = ((CollageGLSurface) mSurfaceView).getNumOfEmptyOverlays();
			if (_emptyCt > 0) {
				// Copied into a final local so the animation callback can capture it.
				final int _emptyFinal = _emptyCt;
				curOpType = OP_TYPE_EMPTY;
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						pickMultiplePhotos(_emptyFinal);
					}
				});
			} else {
				AppUtils.showToast(this.activity, this.activity.getString(R.string.str_all_grids_filled));
			}
		} else {
			super.onBtnClick(id);
		}
	}

	@Override
	public void onMenuClick(int pos) {
		if (pos >= menus.size()) {
			return;
		}
		OrderedItem item = (OrderedItem) menus.get(pos);
		dismissViewModal();
		switch (item.getOrder()) {
			// The sliders show the surface values scaled up: border width times 20 and radius
			// times 5. onProgressChanged and onProgress2Changed divide by the same factors.
			case OP_TYPE_BORDER:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						showDoubleSb(OP_TYPE_BORDER, ((CollageGLSurface) mSurfaceView).getBorderWidth() * 20.0F, ((CollageGLSurface) mSurfaceView).getBorderRadius() * 5.0F);
					}
				});
				break;
			// Points the shared grid at the layout list and preselects the applied layout. indexOf
			// returns -1 if curCurve is not in the list.
			case OP_TYPE_LAYOUT:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						curOps = curves;
						curOpIndex = curves.indexOf(curCurve);
						showOperationGrid(OP_TYPE_LAYOUT);
					}
				});
				break;
			default:
				super.onMenuClick(pos);
				break;
		}
	}

	@Override
	public void onOperationClick(int position) {
		curOpIndex = position;
		updateSelectedOp(false);
		ImageSource item = curOps.get(curOpIndex);
		switch (curOpType) {
			// The layout is applied with the false flag, while onSurfaceChanged passes true. A
			// render is then requested so the new layout is drawn.
			case OP_TYPE_LAYOUT:
				curCurve = (PathShapeListener) item;
				((CollageGLSurface) mSurfaceView).applyCurve(curCurve, false);
				mSurfaceView.requestRender();
				break;
			case OP_TYPE_EFFECT:
				curEffect = item;
				curOpIndex = position;
				updateOperations();
				break;
			default:
				super.onOperationClick(position);
				break;
		}
	}

	@Override
	public void onProgress2Changed(float progress) {
		((CollageGLSurface) mSurfaceView).setFrameScale(progress / 5.0F);
	}

	@Override
	public void onProgressChanged(float progress) {
		((CollageGLSurface) mSurfaceView).setZoom(progress / 20.0F);
	}

	/**
	 * Reapplies the current layout with the true flag before the parent handles the surface
	 * change. This way the layout picked in initHelper or by the user is restored each time.
	 */
	@Override
	public void onSurfaceChanged() {
		((CollageGLSurface) mSurfaceView).applyCurve(curCurve, true);

		super.onSurfaceChanged();
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// Effect operations are refreshed once the GL surface exists.
		updateOperations();
	}

	@Override
	public void randomOperations() {
		if (randomOpsSet != null) {
			// Only codes "10" (layout), "11" (background) and "0" (effect) are acted on here. Any
			// other code in the set is ignored.
			for (String curOp : randomOpsSet) {
				if ("10".equals(curOp)) {
					//set shape for collage
					curCurve = (PathShapeListener) getRandomOperation(curves);
					((CollageGLSurface) mSurfaceView).applyCurve(curCurve, false);
				} else if ("11".equals(curOp)) {
					//set pattern
					((BackgroundPartHelper) partBgHelper).randomizePattern();
				} else if ("0".equals(curOp)) {
					// apply random effect
					curEffect = getRandomOperation(effects);
					updateOperations();
				}
			}
		}
		// A single render request covers every change made in the loop, and it runs even when the
		// set is null.
		mSurfaceView.requestRender();
	}

	@Override
	public void saveEdit(boolean backgroundSave) {
		super.saveEdit(backgroundSave);
	}

	@Override
	public void showMenu(Overlay selectedItem) {
		// Clears the surface selection after the parent shows the menu, then redraws.
		super.showMenu(selectedItem);
		((CollageGLSurface) mSurfaceView).clearSelection();
		mSurfaceView.requestRender();
	}
}
