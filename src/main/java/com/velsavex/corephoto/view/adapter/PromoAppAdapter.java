/*
 * Lists promo apps and other entries from one mixed list on the gift screen. PromoApp entries get
 * the app view type and a row with name, icon, description and an Open or Install label; any other
 * object gets the ad view type. Both types inflate the same layout, and onBindViewHolder fills
 * only PromoApp rows. In large mode each app row also shows a banner scaled to screen width and
 * decoded with memory-dependent options. Clicking the button or mGpIv shows the activity's busy
 * layer and hands the package name to EditorLauncher.
 */
package com.velsavex.corephoto.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.GiftActivity;
import com.velsavex.corephoto.config.PromoApp;
import com.velsavex.corephoto.loader.ImageLoader;
import com.velsavex.corephoto.support.EditorLauncher;

import java.util.List;

/**
 * a recycleView adapter for promo apps in the gift activity
 */

public class PromoAppAdapter extends RecyclerView.Adapter<PromoAppAdapter.PromoViewHolder> {
    /**
     * Read at bind time and set without notifying, so a change shows only in rows bound
     * afterwards.
     */
    protected boolean isLargeMode;
    protected int VIEW_TYPE_APP = 0;
    protected int VIEW_TYPE_ADS = 1;
    protected List<Object> appModels;
    protected GiftActivity giftActivity;
    protected int screenWidth;
    private BitmapFactory.Options opts;

    public PromoAppAdapter(List<Object> appModels, GiftActivity giftActivity){
        this.appModels = appModels;
        this.giftActivity = giftActivity;
        screenWidth = CorePhotoApplication.getScreenWidth(giftActivity);
        int inSampleSize = 1;
        // Devices not classed as large-memory decode banners at half width and half height.
        if(!CorePhotoApplication.isLargeMem(giftActivity)){
            inSampleSize = 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = inSampleSize;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public int getItemCount() {
        return appModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = appModels.get(position);
        if(o instanceof PromoApp){
            return VIEW_TYPE_APP;
        }else{
            return VIEW_TYPE_ADS;
        }
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        Object object = appModels.get(position);
        if(object instanceof PromoApp){
            renderApp(holder, (PromoApp) object);
        }
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promo_app, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        // The margins are raw pixels, 10 on every side, not density-scaled.
        lp.setMargins(10, 10, 10, 10);
        view.setLayoutParams(lp);
        return new PromoViewHolder(view);
    }

    protected void renderApp(PromoViewHolder promoViewHolder, final PromoApp app){
        if(isLargeMode){
            promoViewHolder.mPromoRl.setVisibility(View.VISIBLE);
            // Banner height keeps a 512:250 ratio to the screen width: on a 1080-pixel screen it
            // is (1080/512.0) * 250 = 527.34, truncated to 527.
            promoViewHolder.mPromoIv.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) ((screenWidth/512.0) * 250)));
            // load bitmap with scaling down
            ImageLoader.loadResourceBitmap(giftActivity, app.getPromoResId(), promoViewHolder.mPromoIv, null, opts);
        }else{
            promoViewHolder.mPromoRl.setVisibility(View.GONE);
        }
        promoViewHolder.mTitleTv.setText(app.getName());
        promoViewHolder.mLogoIv.setImageResource(app.getIconResId());
        promoViewHolder.mDescTv.setText(app.getDescription());
        // The label depends on the install state, but both click paths make the same
        // launchOrInstall call.
        if(app.isInstalled()){
            promoViewHolder.mOpenBtn.setText(giftActivity.getString(R.string.btn_open));
        }else{
            promoViewHolder.mOpenBtn.setText(giftActivity.getString(R.string.btn_install));
        }
        promoViewHolder.mGpIv.setOnClickListener(view -> {
            // The busy layer is shown before the launch call so the screen reflects the pending
            // action.
            giftActivity.showBusyLayer();
            EditorLauncher.launchOrInstall(giftActivity, app.getPackageName());
        });
        promoViewHolder.mOpenBtn.setOnClickListener(view -> {
            giftActivity.showBusyLayer();
            EditorLauncher.launchOrInstall(giftActivity, app.getPackageName());
        });

        // The title is set to 12sp on every bind, replacing any size from the layout.
        promoViewHolder.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    /**
     * Rows already on screen keep their old layout until they are bound again.
     */
    public void setIsLargeMode(boolean isLargeMode) {
        this.isLargeMode = isLargeMode;
    }

    public static class PromoViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout mPromoRl;
        public ImageView mPromoIv, mGpIv, mLogoIv;
        public TextView mTitleTv, mDescTv;
        public Button mOpenBtn;

        public PromoViewHolder(View itemView) {
            super(itemView);
            mPromoRl = itemView.findViewById(R.id.promo_iv_rl);
            mPromoIv = itemView.findViewById(R.id.promo_item_iv);
            mGpIv = itemView.findViewById(R.id.promo_item_gp_iv);
            mLogoIv = itemView.findViewById(R.id.promo_logo_iv);
            mTitleTv = itemView.findViewById(R.id.promo_item_tv1);
            mDescTv = itemView.findViewById(R.id.promo_item_tv3);
            mOpenBtn = itemView.findViewById(R.id.promo_item_tv2);
        }
    }
}
