/*
 * Pages through an array of promo package names and builds one cover-page fragment per page. The
 * constructor captures screen size, resources and a memory-based sample size once. getItem
 * resolves each name's image resource and title through PromoHelper and passes them, with those
 * captured values and the page index, as fragment arguments.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.config.PromoHelper;
import com.velsavex.corephoto.fragment.CoverPageFragment;

/**
 * a pager adapter for promo app package names
 */

public class AppPagerAdapter extends FragmentPagerAdapter {
    private String[] apps;
    private int screenWidth, screenHeight, inSampleSize;
    private Resources resources;

    public AppPagerAdapter(FragmentManager fm, Activity activity, String[] apps) {
        super(fm);
        this.apps = apps;
        screenWidth = CorePhotoApplication.getScreenWidth(activity);
        screenHeight = CorePhotoApplication.getScreenHeight(activity);
        resources = activity.getResources();
        // Medium-memory devices decode at full size and small-memory ones at half; if neither
        // check holds, inSampleSize keeps the int default of 0.
        if(CorePhotoApplication.isMediumMem(activity)){
            inSampleSize = 1;
        }else if(CorePhotoApplication.isSmallMem(activity)){
            inSampleSize = 2;
        }
    }

    @Override
    public int getCount() {
        return apps.length;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes straight into apps, so it must be below getCount().
        int resId = PromoHelper.getPromoResId(resources, apps[position]);
        String appName = PromoHelper.getPromoTitle(resources, apps[position]);

        Fragment fragment = new CoverPageFragment();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_RESOURCE_ID", resId);
        args.putString("BUNDLE_APP_NAME", appName);
        args.putInt("BUNDLE_INDEX", position);
        args.putInt("BUNDLE_SCREEN_W", screenWidth);
        args.putInt("BUNDLE_SCREEN_H", screenHeight);
        args.putInt("BUNDLE_IN_SAMPLE_SIZE", inSampleSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object)   {
        // POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged,
        // so pages are rebuilt rather than kept.
        return POSITION_NONE;
    }
}
