/*
 * Exposes the library mirror editor unchanged under this app's package.
 */
package com.velsavex.photoeditor;

public class MirrorEditorActivity extends com.velsavex.photolib.MirrorEditorActivity {
}
