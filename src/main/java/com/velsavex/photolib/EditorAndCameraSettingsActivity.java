/*
 * Settings screen that places a rectangular ad manager in the adv_ll view and destroys it on
 * teardown. The field is not cleared afterwards.
 */
package com.velsavex.photolib;


import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.ads.RectAdManager;

public class EditorAndCameraSettingsActivity extends EditorCameraSettingsActivity {
    private RectAdManager myRectAd;

    @Override
    protected void initAdv() {
        myRectAd = new RectAdManager(this, findViewById(R.id.adv_ll), true);
    }

    @Override
    public void onDestroy() {
        if (myRectAd != null) {
            myRectAd.destroy();
        }
        super.onDestroy();
    }
}
