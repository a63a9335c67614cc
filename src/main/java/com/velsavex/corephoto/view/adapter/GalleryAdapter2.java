/*
 * A list adapter over a mixed list of photo files and other entries, with a protected helper that
 * renders one photo row. The constructor fixes the decode options and decodes a placeholder bitmap
 * once. setItemSize must supply a non-zero size before photos show, because renderPhotoView skips
 * both the height change and the ImageLoader call while itemSize is 0.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.loader.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * a base gallery adapter that loads photo files with ImageLoader
 */

public class GalleryAdapter2 extends BaseAdapter {
    protected static final String TAG = "GalleryAdapter";
    protected Activity activity;
    protected List<Object> filesWithAd;
    protected BitmapFactory.Options options;
    protected Bitmap placeHolder;
    protected int itemSize;

    public GalleryAdapter2(Activity activity, List<Object> filesWithAd){
        this.activity = activity;
        this.filesWithAd = filesWithAd;
        options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 2;
        // Devices not classed as large-memory decode at a quarter of each side once the list holds
        // more than six entries; otherwise decoding is at half. With 7 entries on such a device,
        // inSampleSize is 4, keeping 1/16 of the pixels.
        if(!CorePhotoApplication.isLargeMem(activity) && filesWithAd.size()>6){
            inSampleSize = 4;
        }
        options.inSampleSize = inSampleSize;
        placeHolder = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.default_empty_photo);
    }

    @Override
    public int getCount() {
        return filesWithAd == null ? 0 : filesWithAd.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected View renderPhotoView(View convertView, ViewGroup parent, File file){
        PhotoViewHolder viewHolder;
        // A recycled view is reused only when its tag is a PhotoViewHolder; views with another tag
        // or none get a fresh item_photo inflate.
        if(convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof PhotoViewHolder)) {
            convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_photo, parent, false);
            viewHolder = new PhotoViewHolder();
            viewHolder.photoView = convertView.findViewById(R.id.photo_iv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }
        // While itemSize is 0 the row is neither resized nor loaded, so a reused view keeps
        // whatever it showed before.
        if(itemSize!=0 && convertView.getLayoutParams() != null) {
            // The cast assumes the parent is an AbsListView such as a GridView or ListView.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (layoutParams != null && layoutParams.height != itemSize) {
                layoutParams.height = itemSize;
                convertView.setLayoutParams(layoutParams);
            }
            // Loading goes through the application context, with the shared placeholder and decode
            // options.
            ImageLoader.loadFileBitmap(activity.getApplication(), file.getAbsolutePath(), viewHolder.photoView, placeHolder, options);
        }
        return convertView;
    }

    static class PhotoViewHolder{
        ImageView photoView;
    }

    public void setItemSize(int itemSize){
        this.itemSize = itemSize;
    }
}
