/*
 * Overlay editor screen configured with a CollageDEditorHelper as helper and base helper, showing
 * a banner in adv_ll that is destroyed and cleared ahead of the base teardown.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.OverlayEditorActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.collage.CollageDEditorHelper;

public class CollageDEditorActivity extends OverlayEditorActivity {

    private BannerAd myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new CollageDEditorHelper(this);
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
