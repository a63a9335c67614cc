/*
 * Camera screen that runs the shared CameraActivity flow with a CameraGridEditor as its helper.
 */
package com.velsavex.corephoto;

import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.collage.camera.CameraGridEditor;

public class BasicEditorActivity extends CameraActivity {

	@Override
	protected void initHelper() {
		helper = new CameraGridEditor(this);
	}

}
