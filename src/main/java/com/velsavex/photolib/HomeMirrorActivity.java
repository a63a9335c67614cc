/*
 * Reuses the shared mirror editor screen unchanged, as a subclass in this package.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.MirrorEditorActivity;

public class HomeMirrorActivity extends MirrorEditorActivity {

}
