/*
 * Subclasses the library blender editor, installing a BlenderEditorHelper as both its helper and
 * its base helper.
 */
package com.velsavex.photoeditor;

import com.velsavex.photolib.helper.BlenderEditorHelper;

public class BlenderEditorActivity extends com.velsavex.photolib.BlenderEditorActivity {

    @Override
    protected void initHelper() {
        helper = new BlenderEditorHelper(this);
        baseHelper = helper;
    }

}
