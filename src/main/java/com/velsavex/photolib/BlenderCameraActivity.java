/*
 * Camera screen that puts a banner ad in the adv_ll container and uses a BlenderCameraHelper as
 * both helper and base helper.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.BlenderCameraHelper;

public class BlenderCameraActivity extends CameraActivity {

    private BannerAd myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new BlenderCameraHelper(this);
        baseHelper = helper;
    }

    @Override
    public void onDestroy() {
        if (myBannerAd != null) {
            myBannerAd.destroy();
            // Clearing the field keeps a repeated onDestroy from destroying the banner twice.
            myBannerAd = null;
        }
        super.onDestroy();
    }
}
