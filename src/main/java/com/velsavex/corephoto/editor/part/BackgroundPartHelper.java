/*
 * Manages the editing surface's background, which can be one of 24 blur sources, a texture from an
 * asset pattern folder, or a solid colour. curPattern and color are the shared state, and
 * applyPattern sends both to the surface. Choosing a colour sets curPattern to null. The pattern
 * menu is built lazily from the asset listing on the first setupMenu. Each folder's textures are
 * listed once and cached by folder index. Menu taps run their action only after the modal dismiss
 * animation ends.
 */
package com.velsavex.corephoto.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.blur.BlurBackgroundSource;
import com.velsavex.corephoto.surface.media.texture.plain.FileTextureSource;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BackgroundPartHelper extends EditorOpsHelper {

	/**
	 * Folder names indexed by menu order. Order 0 opens the colour picker instead, and
	 * randomizePattern picks from index 1 upward, so the first entry is not reached through either
	 * path.
	 */
	private static final String[] PATTERN_FOLDERS = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};

	/**
	 * Solid colour sent with curPattern on every apply.
	 */
	protected int color;
	protected ImageSource curPattern;

	/**
	 * Textures per folder index. It stays null until loadMenuPatterns runs, and
	 * loadPatternsInFolder needs it.
	 */
	private ArrayMap<Integer, List<ImageSource>> patternCache;

	private String[] menuPatternFiles;

	private List<ImageSource> allPatterns;

	public BackgroundPartHelper(EditorActivity editorActivity, BaseEditorHelper baseEditorHelper, OverlayEditorGLSurfaceView overlayEditorGlsurfaceView) {
		super(editorActivity, baseEditorHelper, overlayEditorGlsurfaceView);
	}

	/**
	 * Lists one folder's assets and wraps each file as a texture source, caching the list. If the
	 * listing throws, nothing is cached, null is returned, and the next call retries.
	 */
	private List<ImageSource> loadPatternsInFolder(int items) {
		if (patternCache.get(items) == null) {
			try {
				String[] itemList = activity.getAssets().list("thumbs/patterns/" + PATTERN_FOLDERS[items]);
				List<ImageSource> ops = new ArrayList();
				for (String item : itemList) {
						ops.add(new FileTextureSource("thumbs/patterns/" + PATTERN_FOLDERS[items] + "/" + item));
				}
				patternCache.put(items, ops);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return patternCache.get(items);
	}

	/**
	 * Blur sources numbered 1 to 24, in that order.
	 */
	private List<ImageSource> buildDefaultPatterns() {
		List<ImageSource> ops = new ArrayList();
		for (int i = 1; i <= 24; i++) {
			ops.add(new BlurBackgroundSource(i));
		}
		return ops;
	}

	/**
	 * The cache is sized to the number of menu thumbnails, one per folder. The menu items are
	 * built right after, since ensureOpsList needs menuPatternFiles.
	 */
	private void loadMenuPatterns() {
		try {
			this.menuPatternFiles = activity.getAssets().list("thumbs/patterns/menu");
			patternCache = new ArrayMap<Integer, List<ImageSource>>(menuPatternFiles.length);
			ensureOpsList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initOps() {
		super.initOps();
		allPatterns = buildDefaultPatterns();
		// A random blur source is chosen at init, so a background exists before the menu is used.
		curPattern = pickRandomOperation(allPatterns);
	}

	@Override
	public void setupMenu() {
		// A null cache marks the menu as not yet loaded.
		if (this.patternCache == null) loadMenuPatterns();
		super.setupMenu();
	}

	@Override
	protected void ensureOpsList() {
		// Item 501 opens the blur grid. The thumbnails follow with orders 0, 1, 2 and so on,
		// matching folder indices; e.g. two files give orders 501, 0, 1.
		if (menuItems == null && this.menuPatternFiles != null) {
			menuItems = new ArrayList<>();
			menuItems.add(new NamedOrderedItem(null, "thumbs/menus/menu_bg_texture.png", 501));
			int i = 0;
			for (String pattern : menuPatternFiles) {
				menuItems.add(new NamedOrderedItem(null, "thumbs/patterns/menu/" + pattern, i++));
			}
		}
	}

	public void applyPattern() {
		surfaceView.setBackground(curPattern, color);
	}

	public void randomizePattern() {
		// Yields 0, 1 or 2 with equal chance, selecting blur, folder texture or solid colour.
		int random = (int) (Math.random() * 3);
		if (random == 0) {
			// bg
			curPattern = pickRandomOperation(allPatterns);
			applyPattern();
			applyPattern();
		} else if (random == 1) {
			// pattern
			if (menuPatternFiles == null) loadMenuPatterns();
			// Folder index runs from 1 to length-1, e.g. 5 menu files give folders 1 to 4.
			curPattern = pickRandomOperation(loadPatternsInFolder((int) (Math.random() * (menuPatternFiles.length - 1)) + 1));
			applyPattern();
		} else {
			// solid color
			Random generator = new Random();
			int r = generator.nextInt(256);
			int g = generator.nextInt(256);
			int b = generator.nextInt(256);
			// Alpha is fixed at 255, so random colours are always opaque, and curPattern is
			// cleared for a plain colour.
			curPattern = null;
			color = Color.argb(
					255,
					r,
					g,
					b
			);
			applyPattern();
		}
	}

	@Override
	public void onColorChanged(int newColor) {
		color = newColor;
		// A picked colour replaces any pattern.
		curPattern = null;
		applyPattern();
	}

	@Override
	public void onMenuClick(int pos) {
		// Any open operation is dismissed even when the position is out of range.
		dismissOperation();
		if (pos >= menuItems.size()) {
			return;
		}
		final OrderedItem item = menuItems.get(pos);
		AnimatorListenerAdapter animatorListenerAdapter;
		switch (item.getOrder()) {
			case 0:
				animatorListenerAdapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						showColorPick(0, color);
					}
				};
				break;
			case 501:
				animatorListenerAdapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						showOperationGrid(501, allPatterns);
					}
				};
				break;
			default:
				animatorListenerAdapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						// The folder is listed on the first open and served from the cache
						// afterwards.
						List<ImageSource> ops = loadPatternsInFolder(item.getOrder());
						showOperationGrid(item.getOrder(), ops);
					}
				};
				break;
		}
		dismissViewModal(animatorListenerAdapter);
	}

	@Override
	public void onOperationClick(int pos) {
		// Applies the tapped source, then stores the index and refreshes the grid highlight.
		if (pos >= 0 && pos <= getOps().size()) {
			curPattern = getOps().get(pos);
			applyPattern();
			setOpIndex(pos);
			refreshSelectedOp(false);
		}
	}

}
