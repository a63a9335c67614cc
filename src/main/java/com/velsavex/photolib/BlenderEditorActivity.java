/*
 * Blender editor that installs a BlenderEditorHelper as both helper and base helper. It shows a
 * banner only on tall screens that have an ad container, and it releases that banner before the
 * base teardown.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.photolib.helper.BlenderEditorHelper;

public class BlenderEditorActivity extends com.velsavex.corephoto.BlenderEditorActivity {

    private BannerAd myBannerAd;

    @Override
    protected void initAdv() {
        // Height divided by width: a 1080 by 2160 screen gives 2.0 and gets a banner, while 1080
        // by 1920 gives about 1.78 and gets none.
        float scaleRatio = (float) CorePhotoApplication.getScreenHeight(this) / (float) CorePhotoApplication.getScreenWidth(this);

        Logger.log("BaseEditorAndCameraActivity", "height/width:" + scaleRatio);

        if (findViewById(R.id.adv_ll) != null
                && scaleRatio >= 1.8) {
            myBannerAd = new BannerAd(this, R.id.adv_ll);
        }
    }

    @Override
    protected void initHelper() {
        helper = new BlenderEditorHelper(this);
        baseHelper = helper;
    }

    @Override
    public void onDestroy() {
        // The banner may never have been created, so the null check is needed and not just
        // defensive.
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
        super.onDestroy();
    }
}
