/*
 * Photo gallery grid backed by a GalleryAdapter over filesWithAd. After the base fills the file
 * list, a loaded native ad is spliced into it. The adapter is attached only once the grid width is
 * known and has been passed on as the item size. A banner and the native ad are released on
 * destroy.
 */
package com.velsavex.photolib;

import android.widget.BaseAdapter;

import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.PhotoGalleryActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.ads.unified.NativeAdManager;
import com.velsavex.photolib.view.adapter.GalleryAdapter;

/**
 * Photo Editor Gallery Activity
 */
public class GalleryActivity extends PhotoGalleryActivity {

    private BannerAd myBannerAd;
    private NativeAd nativeAd;

    @Override
    protected BaseAdapter getBaseAdapter() {
        return new GalleryAdapter(this, filesWithAd);
    }

    @Override
    protected void onDestroy() {
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
        NativeAdManager.destroyNativeAd(nativeAd);
        super.onDestroy();
    }

    @Override
    protected Class<?> getActivityClass(int fromActivityId) {
        // There is no default branch, so any id other than 401 or 402 yields null.
        Class<?> activityClass = null;
        switch (fromActivityId) {

            case 401:
                activityClass = MultiPhotoSelectorActivity.class;
                break;
            case 402:
                activityClass = PhotoActivity.class;
                break;

        }
        return activityClass;
    }

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAd(this, R.id.adv_ll);
    }

    /**
     * The item size is set before the adapter is attached, so the first binding already uses the
     * measured width.
     */
    @Override
    protected void onGridSizeFixed(int width) {
        ((GalleryAdapter) gridAdapter).setItemSize(width);
        photoGv.setAdapter(gridAdapter);
    }

    @Override
    protected void populateFiles() {
        super.populateFiles();
        // An ad is inserted only when the manager returns an instance and its native ad reports
        // itself loaded.
        if (NativeAdManager.peekInstance() != null) {
            nativeAd = NativeAdManager.peekInstance().getNativeAd();
            if (nativeAd != null && nativeAd.isAdLoaded()) {
                // Index 1 places the ad after the first file; an empty list uses 0 because
                // List.add at index 1 on an empty list throws.
                adIndex = 1;
                if (filesWithAd.size() == 0)
                    adIndex = 0;
                filesWithAd.add(adIndex, nativeAd);
            }
        }
    }
}
