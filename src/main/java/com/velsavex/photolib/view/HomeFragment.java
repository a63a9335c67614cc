/*
 * Gives the base home screen an ad slot: initAdv builds a RectAdManager on the adv_ll view inside
 * the button layout, and onDestroyView destroys it before the base view teardown.
 */
package com.velsavex.photolib.view;

import android.view.View;

import com.velsavex.corephoto.ads.RectAdManager;
import com.velsavex.corephoto.fragment.BaseHomeFragment;
import com.velsavex.photolib.R;

/**
 * The home buttons of this app, with an ad slot below them.
 */
public class HomeFragment extends BaseHomeFragment {

    private RectAdManager adManager;

    @Override
    protected void initAdv(View btnLayout) {
        adManager = new RectAdManager(getActivity(), btnLayout.findViewById(R.id.adv_ll), false);
    }

    @Override
    public void onDestroyView() {
        adManager.destroy();
        super.onDestroyView();
    }
}
