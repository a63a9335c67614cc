/*
 * Gift screen whose adapter is a GiftViewAdapter built from the base's appList and this activity.
 */
package com.velsavex.photolib;

import com.velsavex.photolib.view.adapter.GiftViewAdapter;

/**
 * Gift Activity
 */
public class GiftActivity extends com.velsavex.corephoto.GiftActivity {

    @Override
    protected void createAdapter() {
        mAdapter = new GiftViewAdapter(appList, this);
    }
}
