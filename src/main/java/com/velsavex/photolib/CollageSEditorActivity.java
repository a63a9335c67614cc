package com.velsavex.photolib;

import com.velsavex.corephoto.TextEditorActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.collage.CollageSEditorHelper;

/**
 * Text editor screen wired to a CollageSEditorHelper for both helper fields, with a banner in
 * adv_ll that is released and nulled before the base onDestroy runs.
 */
public class CollageSEditorActivity extends TextEditorActivity {
    
    private BannerAd myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new CollageSEditorHelper(this);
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
