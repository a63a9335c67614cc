/*
 * Basic editor screen wired to a CollageDCameraHelper for both helper fields, with a banner in
 * adv_ll that is released and nulled before the base onDestroy.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.BasicEditorActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.collage.CollageDCameraHelper;

public class CollageGCameraActivity extends BasicEditorActivity {
    private BannerAd myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new CollageDCameraHelper(this);
        baseHelper = helper;
    }

    @Override
    public void onDestroy() {
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
        super.onDestroy();
    }
}
