/*
 * Editor screen that runs the shared EditorActivity flow with a CascadeEditor assigned to both
 * helper and baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.CascadeEditor;

public class CollageEditorActivity extends EditorActivity {

	@Override
	protected void initHelper() {
		helper = new CascadeEditor(this);
		baseHelper = helper;
	}

}
