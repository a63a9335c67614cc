/*
 * Editor screen on the base blender F editor that shows a banner in adv_ll, installs a
 * BlenderFEditorHelper as helper and base helper, and frees the banner before base destruction.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.BaseBlenderFEditorActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.photolib.helper.BlenderFEditorHelper;

public class BlenderFEditorActivity extends BaseBlenderFEditorActivity {

    private BannerAd myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void initHelper() {
        helper = new BlenderFEditorHelper(this);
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
