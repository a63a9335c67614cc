/*
 * Adds nothing to TiltEditor: it has no override, so every behaviour is inherited unchanged.
 */
package com.velsavex.photolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor2.TiltEditor;

/**
 * The tilt-shift editor as the app shows it; its preview and settings (mode 11) are the editor's
 * own.
 */
public class TiltEditorHelper extends TiltEditor {

    public TiltEditorHelper(EditorActivity activity) {
        super(activity);
    }
}
