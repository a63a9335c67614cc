/*
 * RecyclerView adapter that shows one folder of sticker thumbnails from assets as square cells and
 * lets the user toggle stickers in and out of a selection. Selected names live in a map keyed by
 * folder name. The cap maxSelection is checked against the total across every list in that map,
 * but this adapter edits only its own folder's list. bindHolder stores each cell's position in its
 * tag. The click listener reads that tag, toggles the sticker, repaints the cell and reports the
 * new total to the owning StickerFragment. Thumbnails load through ImageLoader at a sample size
 * fixed in the constructor.
 */
package com.velsavex.corephoto.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.fragment.StickerFragment;
import com.velsavex.corephoto.loader.ImageLoader;
import com.velsavex.corephoto.support.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerAdapter extends RecyclerView.Adapter
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because createHolder builds every holder as this type.
        StickerAdapter.ViewHolder viewHolder = (StickerAdapter.ViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The thumbnail is the item view itself, so the click listener set on the view also
         * receives the tag set on thumb.
         */
        public ImageView thumb;

        public ViewHolder(View v, View.OnClickListener listener)
        {
            super(v);
            thumb = (ImageView) v;
            v.setOnClickListener(listener);
        }
    }

    private String folderName;
    private String[] stickers;
    /**
     * The same list object is stored in the map, so adds and removes made here are seen through
     * selectionMap as well.
     */
    private List<String> selected;
    private Map<String, List<String>> selectionMap;
    private int maxSelection;
    private Activity activity;
    private Bitmap placeholder;
    private int sampleSize;
    private int itemSize;
    private int itemPadding;

    private StickerFragment fragment;

    public StickerAdapter(StickerFragment fragment,
                          ArrayMap<String, List<String>> selectionMap,
                          int maxSelection,
                          String folderName,
                          String[] stickers)
    {
        super();

        this.folderName = folderName;
        this.stickers = stickers;
        this.maxSelection = maxSelection;

        this.selectionMap = selectionMap;
        // A missing list is created and put into the map so that this folder's selections are
        // included in countSelected.
        this.selected = selectionMap.get(folderName);
        if (selected == null)
        {
            selected = new ArrayList<>();
            selectionMap.put(folderName, selected);
        }

        this.activity = fragment.getActivity();
        this.fragment = fragment;
        // Decoded once and passed to every thumbnail load as the image shown while loading.
        placeholder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_empty_photo);

        int screenWidth = CorePhotoApplication.getScreenWidth(activity);
        int colPerRow = 4;
        // With four columns on a 1080 px screen, itemSize is 1080 * 0.8 / 4 = 216 px and
        // itemPadding is 1080 * 0.05 / 4 = 13.5, truncated to 13 px.
        itemSize = (int)(((double) screenWidth * 0.8) / colPerRow);
        itemPadding = (int)(((double) screenWidth * 0.05) / colPerRow);

        // read the width of the first sticker to pick a sample size
        int width = 0;
        try
        {
            // inJustDecodeBounds reads only the dimensions without allocating pixels; stickers
            // must not be empty, and if the asset cannot be opened, width stays 0.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String stickerPath = "thumbs/stickers/" + folderName + "/" + stickers[0];
            BitmapFactory.decodeStream(activity.getAssets().open(stickerPath), null, options);
            width = options.outWidth;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        sampleSize = 2;
        // A first sticker 400 px wide gives sampleSize 4; one of 300 px or less gives 2 unless
        // isTrimMem reports true for the activity.
        if (CorePhotoApplication.isTrimMem(activity) || width > 300)
        {
            sampleSize = 4;
        }
    }

    private int countSelected()
    {
        int countSelected = 0;
        if (selectionMap != null)
        {
            // Sums the selections of every folder in the map and skips null lists, so the cap
            // covers all folders together.
            for (Map.Entry<String, List<String>> entry : selectionMap.entrySet())
            {
                if (entry.getValue() != null)
                {
                    countSelected += entry.getValue().size();
                }
            }
        }
        return countSelected;
    }


    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int countSelected = countSelected();
            int position = (Integer) view.getTag();
            String sticker = stickers[position];
            // A tap is allowed below the cap or on a sticker already selected, so deselecting
            // always works; with maxSelection 5 and 5 chosen, tapping a new sticker shows the
            // toast and tapping a chosen one drops the total to 4.
            boolean selectionOK = countSelected < maxSelection || selected.contains(sticker);

            if (selectionOK)
            {
                if (selected.contains(sticker))
                {
                    selected.remove(sticker);
                    // The total is adjusted locally to match the change instead of being counted
                    // again.
                    countSelected -= 1;
                    view.setBackgroundResource(R.drawable.btn_clickable_bg);
                }
                else
                {
                    selected.add(sticker);
                    countSelected += 1;
                    view.setBackgroundColor(0xa0ffffff);
                }
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.str_max_sticker, maxSelection));
            }
            // The fragment is told the total on every tap, including a refused one, which reports
            // an unchanged count.
            fragment.updateSelectedCount(countSelected);
        }
    };

    public StickerAdapter.ViewHolder createHolder(ViewGroup parent, int viewType)
    {
        ImageView thumb = new ImageView(parent.getContext());

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams (RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Width and height are both set to itemSize, and the same itemPadding is used as margin
        // and inner padding, so the image sits inset inside each square cell.
        layoutParams.width = layoutParams.height = itemSize;
        layoutParams.setMargins(itemPadding, itemPadding, itemPadding, itemPadding);
        thumb.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        thumb.setLayoutParams(layoutParams);

        return new StickerAdapter.ViewHolder(thumb, this.clickListener);
    }

    public void bindHolder(StickerAdapter.ViewHolder holder, int position)
    {
        String sticker = stickers[position];
        // The background is set on every bind because a recycled view keeps the state of the
        // sticker it showed before.
        if (selected.contains(sticker))
        {
            holder.itemView.setBackgroundColor(0xa0ffffff);
        }
        else
        {
            holder.itemView.setBackgroundResource(R.drawable.btn_clickable_bg);
        }

        ImageLoader.loadCachedBitmap(activity, "thumbs/stickers/" + folderName + "/" + sticker, holder.thumb, placeholder, sampleSize);
        // The tag is the position at bind time, read back by the click listener to find the
        // sticker name.
        holder.thumb.setTag(position);
    }


    @Override
    public int getItemCount()
    {
        // One cell per sticker name in this folder.
        return this.stickers.length;
    }
}
