/*
 * Adds nothing to PlainOverlayEditorHelper: it has no override, so every behaviour is inherited
 * unchanged.
 */
package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.PlainOverlayEditorHelper;

/**
 * The filters editor as the app shows it; its preview and settings (mode 11) are the editor's own.
 */
public class FiltersEditorHelper extends PlainOverlayEditorHelper {

    public FiltersEditorHelper(EditorActivity activity) {
        super(activity);
    }
}
