/*
 * Editor screen that runs the shared EditorActivity flow with a FrameEditorHelper and passes
 * results from the picker, tilt and edit screens to it. Request codes it does not handle go to the
 * parent.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.os.Bundle;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.collage.camera.FrameEditorHelper;
import com.velsavex.corephoto.support.AppUtils;

public class BackgroundEditorActivity extends EditorActivity {

	public static final int EDIT_PIC_REQUEST = 2001;

	@Override
	protected void initHelper() {
		// Both fields hold the same FrameEditorHelper, and onActivityResult casts helper back to
		// that type for the background and fill calls.
		helper = new FrameEditorHelper(this);
		baseHelper = helper;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in) {
		// Cancelled or failed results return before any extra is read.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		String outPath;
		switch (requestCode) {
		case GALLERY_BG_PIC_REQUEST:
			String[] paths = in.getStringArrayExtra("INTENT_PATHS");
			// A background needs exactly one path, so a null array or two or more paths shows a
			// toast instead.
			if (paths != null && paths.length == 1) {
				((FrameEditorHelper) helper).updateCurPhotoBackground(paths[0]);
			} else {
				AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
			}
			break;
        case GALLERY_PIC_MULTIPLE_REQUEST:
			paths = in.getStringArrayExtra("INTENT_PATHS");
			((FrameEditorHelper) helper).fillEmptyOverlays(paths);
			break;
        // TILT and EDIT results are handled alike: the returned output path replaces or adds an
        // image.
        case TILT_PIC_REQUEST:
            outPath = in.getStringExtra("INTENT_OUT_PATH");
            helper.changeOrAddImage(outPath);
            break;
		case EDIT_PIC_REQUEST:
			outPath = in.getStringExtra("INTENT_OUT_PATH");
			helper.changeOrAddImage(outPath);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, in);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
