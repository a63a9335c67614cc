package com.velsavex.corephoto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsavex.corephoto.activity.BusyLayerListener;
import com.velsavex.corephoto.config.PromoApp;
import com.velsavex.corephoto.config.PromoHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.adapter.PromoAppAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "More apps": our other apps from promoPackageNames, uninstalled ones first, each opening the app
 * or its store page.
 */
public class GiftActivity extends AppCompatActivity implements BusyLayerListener {

    protected List<Object> appList = new ArrayList<>();
    protected RecyclerView.Adapter mAdapter;

    private View busyLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));
        busyLayer = findViewById(R.id.busy_pb);

        String[] packages = getResources().getStringArray(R.array.promoPackageNames);
        List<PromoApp> apps = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            String pkg = packages[i];
            if (pkg.equals(getPackageName())) continue;
            PromoApp app = new PromoApp(pkg, PromoHelper.getPromoTitle(getResources(), pkg),
                    PromoHelper.getPromoDescription(getResources(), pkg),
                    PromoHelper.getPromoResId(getResources(), pkg), PromoHelper.getIconResId(getResources(), pkg), i);
            app.setInstalled(AppUtils.isPackageInstalled(pkg, this));
            apps.add(app);
        }
        Collections.sort(apps);
        appList.addAll(apps);

        createAdapter();
        RecyclerView recyclerView = findViewById(R.id.gift_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    protected void createAdapter() {
        mAdapter = new PromoAppAdapter(appList, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideBusyLayer();
    }

    @Override
    public void showBusyLayer() {
        runOnUiThread(() -> busyLayer.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideBusyLayer() {
        runOnUiThread(() -> busyLayer.setVisibility(View.GONE));
    }
}
