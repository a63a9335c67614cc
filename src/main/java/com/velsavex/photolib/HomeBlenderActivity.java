/*
 * Home editor screen adding nothing to its base HomeEditorActivity.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.activity.HomeEditorActivity;

public class HomeBlenderActivity extends HomeEditorActivity {

}
