/*
 * Splits itemCount items into pages of pageSize and gives each page a TemplateFragment that is
 * told its first item index and the layout type.
 */
package com.velsavex.corephoto.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsavex.corephoto.fragment.TemplateFragment;

/**
 * a pager adapter for Template Fragments
 */

public class GridPagerAdapter extends FragmentPagerAdapter {
    private int itemCount, layoutType, pageSize;

    public GridPagerAdapter(FragmentManager fm, int itemCount, int layoutType, int pageSize) {
        super(fm);
        this.itemCount = itemCount;
        this.layoutType = layoutType;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Ceiling division: 10 items with pageSize 4 give 2 + 1 = 3 pages. A pageSize of 0 yields
        // no pages instead of dividing by zero.
        return pageSize == 0 ? 0 : (itemCount/pageSize) + (itemCount%pageSize == 0 ? 0:1);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TemplateFragment();
        Bundle args = new Bundle();
        // Page 2 with pageSize 4 starts at item 8; the last page may hold fewer than pageSize
        // items.
        args.putInt("INTENT_START_INDEX", position*pageSize);
        args.putInt("INTENT_LAYOUT_TYPE", layoutType);
        fragment.setArguments(args);
        return fragment;
    }
}
