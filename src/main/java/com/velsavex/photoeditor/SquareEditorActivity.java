/*
 * Exposes the library square editor unchanged under this app's package.
 */
package com.velsavex.photoeditor;

public class SquareEditorActivity extends com.velsavex.photolib.SquareEditorActivity {
}
