/*
 * Cover editor screen that adds a banner in adv_ll to the base cover editor and destroys and
 * clears it before the base teardown.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.BaseCoverEditorActivity;
import com.velsavex.corephoto.ads.BannerAd;

public class CoverEditorActivity extends BaseCoverEditorActivity {
    private BannerAd myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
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
