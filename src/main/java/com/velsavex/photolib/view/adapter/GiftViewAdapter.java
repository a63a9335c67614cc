/*
 * Lists promoted apps in the gift screen through PromoAppAdapter, switching it to large mode right
 * after construction so each entry shows its large picture.
 */
package com.velsavex.photolib.view.adapter;

import com.velsavex.corephoto.GiftActivity;
import com.velsavex.corephoto.view.adapter.PromoAppAdapter;

import java.util.List;

/**
 * The gift list of this app shows each promoted app with its large promo picture.
 */
public class GiftViewAdapter extends PromoAppAdapter {

    public GiftViewAdapter(List<Object> appModels, GiftActivity giftActivity) {
        super(appModels, giftActivity);
        setIsLargeMode(true);
    }
}
