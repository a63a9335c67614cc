package com.velsavex.corephoto.editor2.part.cascade;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.part.BackgroundPartHelper;
import com.velsavex.corephoto.surface.media.texture.blur.BlurBackgroundSource;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

/**
 * Background menu of the square editor: by default the background is a blurred copy of the
 * current photo; patterns and colours come from BackgroundPartHelper.
 */
public class CascadePartHelper extends BackgroundPartHelper {

    public CascadePartHelper(EditorActivity activity, BaseEditorHelper editor, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, editor, surfaceView);
    }

    /**
     * Makes the blurred photo at path the background and shows it.
     */
    public void setImagePath(String path) {
        curPattern = new BlurBackgroundSource(path);
        applyPattern();
    }
}
