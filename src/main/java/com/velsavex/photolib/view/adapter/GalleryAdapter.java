/*
 * Fills the saved-photo grid from one list that mixes File items and NativeAd items. Each position
 * reports view type 0 for a file and 1 for an ad, so the grid hands a recycled tile only to the
 * same kind. getView sends files to the inherited photo renderer and ads to renderAdView, which
 * reuses or inflates the ad layout and sizes it to itemSize.
 */
package com.velsavex.photolib.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.view.adapter.GalleryAdapter2;
import com.velsavex.photolib.R;

import java.io.File;
import java.util.List;

/**
 * The saved-photo grid: a tile per photo file and, where the gallery placed one, a native ad tile.
 * Only photo tiles are enabled, so a tap on the ad never reaches the viewer.
 */
public class GalleryAdapter extends GalleryAdapter2 {

    public GalleryAdapter(Activity activity, List<Object> filesWithAd) {
        super(activity, filesWithAd);
    }

    @Override
    public Object getItem(int position) {
        return filesWithAd.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return filesWithAd.get(position) instanceof File ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the grid ask isEnabled for each position instead of treating every tile as
        // clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return filesWithAd.get(position) instanceof File;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = filesWithAd.get(position);
        if (item instanceof File) {
            return renderPhotoView(convertView, parent, (File) item);
        }
        return renderAdView(convertView, parent, (NativeAd) item);
    }

    private View renderAdView(View convertView, ViewGroup parent, NativeAd nativeAd) {
        // A recycled view is reused only when its tag shows it last held an ad; otherwise a fresh
        // ad layout is inflated.
        if (convertView == null || !(convertView.getTag() instanceof NativeAd)) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_gallery_ad, parent, false);
        }
        convertView.setTag(nativeAd);
        ((TextView) convertView.findViewById(R.id.ad_headline_tv)).setText(nativeAd.getAdHeadline());
        // While itemSize is 0 the inflated height is kept; once it is set, the ad tile takes
        // itemSize as its height.
        if (itemSize != 0 && convertView.getLayoutParams() != null) {
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
            layoutParams.height = itemSize;
            convertView.setLayoutParams(layoutParams);
        }
        return convertView;
    }
}
