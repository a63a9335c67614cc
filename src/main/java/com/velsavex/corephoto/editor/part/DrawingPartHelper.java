/*
 * Runs freehand drawing on a DrawingView over the GL surface. It keeps pen colour, pen size,
 * eraser size, a brush bitmap and a draw mode, and applyBrushSettings pushes them to the view
 * together after every change. setupMenu reloads colour and sizes from PreferenceStore, shows the
 * view and clears the surface's drawing. dismissSelection with nothing selected resets the view,
 * commits its bitmap to the surface and hides it. Colour and size changes are stored back so the
 * next setupMenu reads them.
 */
package com.velsavex.corephoto.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.drawing.DrawingView;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.overlay.ResourceOverlayItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class DrawingPartHelper extends EditorOpsHelper {

	private DrawingView drawingView;
	private int penColor;
	private int penSize;
	private int eraserSize;
	/**
	 * 1 draws with the pen, 2 stamps the icon bitmap chosen in the grid, 3 erases.
	 */
	private int drawMode;
	/**
	 * Set by an icon pick and kept across mode changes.
	 */
	private Bitmap brushBitmap;
	private List<ImageSource> iconList;

	public DrawingPartHelper(EditorActivity editorActivity, BaseEditorHelper baseEditorHelper, OverlayEditorGLSurfaceView overlayEditorGlsurfaceView, DrawingView mDrawView) {
		super(editorActivity, baseEditorHelper, overlayEditorGlsurfaceView);
		this.drawingView = mDrawView;
	}

	// mode 1 draws with the pen size, mode 3 erases with the eraser size
	private void applyBrushSettings() {
		// Any other mode, such as 2, sends a size of 0 together with the brush bitmap.
		int brushSize = 0;
		if (drawMode == 1) {
			brushSize = penSize;
		} else if (drawMode == 3) {
			brushSize = eraserSize;
		}
		drawingView.setBrush(penColor, brushSize, brushBitmap, drawMode);
	}

	private void clearCanvas() {
		int opType = getOpType();
		Logger.log("PartHelper", "clearCanvas() curOpType:" + opType);
		// dismissSelection is skipped when the op type is -1. The view canvas and the surface
		// drawing are cleared in both cases.
		if (opType != -1) {
			dismissSelection();
		}
		drawingView.clearCanvas();
		surfaceView.clearDrawing();
	}

	private void hideDrawing() {
		drawingView.reset();
		// The view's bitmap is committed to the surface as a full drawing before the view is
		// hidden.
		commitDrawing(false);
		drawingView.setVisibility(View.INVISIBLE);
	}

	/**
	 * true only sets the surface's drawing bitmap, and false loads it through loadDrawing.
	 */
	public void commitDrawing(boolean forTextBorderOnly) {
		Bitmap drawingBitmap = drawingView.getBitmap();
		if (forTextBorderOnly) {
			surfaceView.setDrawingBitmap(drawingBitmap);
		} else {
			surfaceView.loadDrawing(drawingBitmap);
		}
	}

	@Override
	protected void initOps() {
		super.initOps();
		iconList = new ArrayList<ImageSource>();
		try {
			// Each asset under icons becomes one brush option. A listing failure leaves the list
			// empty and reports the exception.
			String[] iconFiles = activity.getAssets().list("icons");
			for (String iconFile : iconFiles) {
				ResourceOverlayItem topLayerItem = new ResourceOverlayItem("icons/"+iconFile);
				iconList.add(topLayerItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	@Override
	public void setupMenu() {
		super.setupMenu();
		// Runs after the parent's menu setup, so every menu opening starts from the saved
		// settings.
		initDrawView();
	}

	private void initDrawView() {
		Logger.log("PartHelper", "initDrawView()");
		drawingView.init();
		// init pen color and size
		penColor = PreferenceStore.getInstance().getInt("DRAWING_PEN_COLOR", -4456213);
		// Both sizes default to 20 when nothing is saved.
		penSize = PreferenceStore.getInstance().getInt("DRAWING_PEN_SIZE", 20);
		eraserSize = PreferenceStore.getInstance().getInt("DRAWING_ERASER_SIZE", 20);
		// Each tool entry starts in pen mode.
		drawMode = 1;
		drawingView.setVisibility(View.VISIBLE);
		// clear drawing
		surfaceView.clearDrawing();
		applyBrushSettings();
	}

	@Override
	public boolean dismissSelection() {
		// Leaving the eraser panel switches back to the pen.
		if (getOpType() == 504) {
			drawMode = 1;
			applyBrushSettings();
		}
		boolean haveSelection = super.dismissSelection();
		// No remaining selection means the user is leaving the tool.
		if (!haveSelection) {
			//exit draw mode
			hideDrawing();
		}
		return haveSelection;
	}

	@Override
	protected void ensureOpsList() {
		if (menuItems == null) {
			menuItems = new ArrayList<>();
			// Codes: 502 clear, 504 eraser, 503 size, 505 icon brush grid, 501 colour picker.
			menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_clear), "thumbs/menus/menu_delete.png", 502));
			menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_eraser), "thumbs/menus/menu_eraser.png", 504));
			menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_action_size), "thumbs/menus/menu_adjust.png", 503));
			menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_drawing.png", 505));
			menuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", 501));
		}
	}

	@Override
	public void onColorChanged(int color) {
		// The OR forces full alpha, e.g. 0x00336699 becomes 0xff336699.
		penColor = color | 0xff000000;
		PreferenceStore.getInstance().putInt("DRAWING_PEN_COLOR", penColor);
		applyBrushSettings();
	}

	@Override
	public void onMenuClick(int pos) {
		if (pos >= menuItems.size()) {
			return;
		}
		// Every menu tap resets to pen mode. The eraser branch switches to 3 only inside its
		// callback.
		drawMode = 1;
		AnimatorListenerAdapter animatorListenerAdapter;
		switch (menuItems.get(pos).getOrder()) {
			case 501:
				animatorListenerAdapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						applyBrushSettings();
						showColorPick(501, penColor);
					}
				};
				break;
			case 502:
				// Clearing acts at once, with no modal dismissal.
				clearCanvas();
				return;
			case 503:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						applyBrushSettings();
						// The slider runs from 0 to 1 over sizes 0 to 60, e.g. pen size 20 shows
						// as 0.333.
						showOperationSeekBar(503, R.string.editor_action_size, penSize * 1.0f / 60.0f);
					}
				});
				return;
			case 504:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						drawMode = 3;
						applyBrushSettings();
						showOperationSeekBar(504, R.string.editor_common_eraser, eraserSize * 1.0f / 60.0f);
					}
				});
				return;
			case 505:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						applyBrushSettings();
						showOperationGrid(505, iconList);
					}
				});
				return;
			default:
				return;
		}
		dismissViewModal(animatorListenerAdapter);
	}

	@Override
	public void onOperationClick(int position) {
		int opType = getOpType();
		// Only active in the icon grid. The chosen icon's bitmap becomes the brush in mode 2.
		if (position < getOps().size()&&opType == 505) {
			brushBitmap = iconList.get(position).getBitmap();
			drawMode = 2;
			applyBrushSettings();
			setOpIndex(position);
			refreshSelectedOp(false);
		}
	}

	@Override
	public void onProgressChanged(float progress) {
		int opType = getOpType();
		if (opType == 504) {
			// Progress maps back to a size from 0 to 60 with truncation, e.g. 0.5 becomes 30.
			// Brush settings are reapplied for any op type.
			eraserSize = (int) (progress * 60.0f);
			PreferenceStore.getInstance().putInt("DRAWING_ERASER_SIZE", eraserSize);
		} else if (opType == 503) {
			penSize = (int) (progress * 60.0f);
			PreferenceStore.getInstance().putInt("DRAWING_PEN_SIZE", penSize);
		}
		applyBrushSettings();
	}

}
