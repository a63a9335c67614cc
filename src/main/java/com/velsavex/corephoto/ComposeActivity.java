/*
 * Runs the editor with a MainEditorHelper and routes gallery results to it by request code.
 * GALLERY_PIC_REQUEST sets one picked path as both the foreground and the background photo, while
 * the two codes declared here set only the foreground or only the background. Each branch casts
 * helper to MainEditorHelper, which matches the type initHelper assigns.
 */
package com.velsavex.corephoto;

import android.content.Intent;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.MainEditorHelper;

public class ComposeActivity extends EditorActivity {
    /**
     * If either code equaled GALLERY_PIC_REQUEST, the first branch of onActivityResult would catch
     * it and set both photos.
     */
    public static final int GALLERY_FG_PIC_REQUEST = 3001;
    public static final int GALLERY_BG_PIC_REQUEST = 3002;

    @Override
    protected void initHelper() {
        helper = new MainEditorHelper(this);
        baseHelper = helper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GALLERY_PIC_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                String[] pathArray = data.getStringArrayExtra("INTENT_PATHS");
                // Exactly one path is applied; a cancelled pick, a missing extra, an empty array
                // or several paths leave the photos unchanged.
                if (pathArray != null && pathArray.length == 1) {
                   ((MainEditorHelper) helper).updateFgPhoto(pathArray[0]);
                   ((MainEditorHelper) helper).updateBgPhoto(pathArray[0]);
                }
            }
        } else if (requestCode == GALLERY_FG_PIC_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                String[] pathArray = data.getStringArrayExtra("INTENT_PATHS");
                if (pathArray != null && pathArray.length == 1) {
                    ((MainEditorHelper) helper).updateFgPhoto(pathArray[0]);
                }
            }
        } else if (requestCode == GALLERY_BG_PIC_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                String[] pathArray = data.getStringArrayExtra("INTENT_PATHS");
                if (pathArray != null && pathArray.length == 1) {
                   ((MainEditorHelper) helper).updateBgPhoto(pathArray[0]);
                }
            }
        } else {
            // Request codes not handled here go to the parent class's result handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
