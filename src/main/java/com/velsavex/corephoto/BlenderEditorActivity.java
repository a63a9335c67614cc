/*
 * Editor screen that uses an EditorBlenderHelper with its own blender layout and stores a
 * preference flag on each creation.
 */
package com.velsavex.corephoto;

import android.os.Bundle;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.EditorBlenderHelper;
import com.velsavex.corephoto.support.PreferenceStore;

public class BlenderEditorActivity extends EditorActivity {

	@Override
	protected void initHelper() {
		helper = new EditorBlenderHelper(this);
		baseHelper = helper;
	}

	@Override
	protected void initUI() {
		// Replaces the parent's layout with the blender one.
		setContentView(R.layout.activity_editor_blender);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceStore store = PreferenceStore.getInstance();
		// Written after super.onCreate has run the parent setup.
		store.putBoolean("IS_BLENDER_EDITOR_CLICKED", true);
	}
}
