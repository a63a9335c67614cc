/*
 * Reuses the shared photo editor screen unchanged, as a subclass in this package.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.PhotoEditorActivity;

public class HomeCollageActivity extends PhotoEditorActivity {
}
