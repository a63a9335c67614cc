/*
 * Fills in the about screen's name and version texts, binds each button to a ShareUtils action,
 * and shows a banner ad that lives from onCreate to onDestroy.
 */
package com.velsavex.photolib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.ShareUtils;

/**
 * About this app: its name and version, and rate, share, feedback and follow-us buttons.
 */
public class AboutActivity extends AppCompatActivity {

    private BannerAd bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.about_name_tv)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_version_tv)).setText(
                getString(R.string.about_version, AppUtils.getPackageInfo(this).versionName));
        // Each lambda captures this activity, so every action runs with it as its context.
        findViewById(R.id.btn_home_rate).setOnClickListener(v -> ShareUtils.openPlayStore(this));
        findViewById(R.id.about_share_btn).setOnClickListener(v -> ShareUtils.shareApp(this));
        findViewById(R.id.about_feedback_btn).setOnClickListener(v -> ShareUtils.sendFeedback(this));
        findViewById(R.id.btn_home_social_network).setOnClickListener(v -> ShareUtils.showFollowDialog(this));
        // The banner goes into the adv_ll container and is made last, after the layout is set.
        bannerAd = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void onDestroy() {
        // The banner is released before super.onDestroy, while the activity is still intact.
        bannerAd.destroy();
        super.onDestroy();
    }
}
