/*
 * Editor screen that runs the shared EditorActivity flow with a TiltEditor as both helper and
 * baseHelper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.TiltEditor;

public class ShapeEditorActivity extends EditorActivity {

	@Override
	protected void initHelper() {
		helper = new TiltEditor(this);
		baseHelper = helper;
	}

}
