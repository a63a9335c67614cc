/*
 * Shows a row of operation thumbnails, each drawn by the editor activity into a TextureView.
 * loadOperations replaces the list with the batch the activity returns for a count.
 * onBindViewHolder hands each source to the activity's renderSurfaceTexture, either at once when
 * the view's surface exists or from a listener once it becomes available. Clicks go to the
 * listener passed in, and the bound ImageSource is stored as the row's tag.
 */
package com.velsavex.corephoto.view.adapter;

import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * a recycle View Adapter for the operation thumbnails
 */

public class PhotoThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View.OnClickListener itemClickListener;
    /**
     * The activity both supplies the sources and draws them, so this adapter only holds the list
     * and wires views to it.
     */
    private HomeEditorActivity presenter;
    private List<ImageSource> items;

    public PhotoThumbAdapter(HomeEditorActivity presenter, View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.presenter = presenter;
        items = new ArrayList<>();
    }

    /**
     * The list is emptied and the view notified before the fetch, so old thumbnails are dropped
     * even when getOperations returns null; a null batch leaves the adapter empty.
     */
    public void loadOperations(int count){
        items.clear();
        notifyDataSetChanged();

        List<ImageSource> batch = presenter.getOperations(count);
        if(batch!=null){
            items.addAll(batch);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates ThumbViewHolder instances.
        TextureView thumbView = ((ThumbViewHolder) viewHolder).thumbView;

        // The thumbnail is drawn when the TextureView's surface becomes available; a recycled view
        // whose surface already exists renders the new source into that surface right away.
        SurfaceTexture st = thumbView.getSurfaceTexture();

        final ImageSource source = items.get(position);
        // The tag lets the click listener, which receives the row view, read which ImageSource was
        // tapped.
        viewHolder.itemView.setTag(source);

        if (st != null){
            Logger.log("PhotoThumbRvAdapter", "onBindViewHolder st!=null");
            // Draws at the view's current size, since no size callback will come for a surface
            // that already exists.
            presenter.renderSurfaceTexture(st, thumbView.getWidth(), thumbView.getHeight(), source);
        }else{
            // render the thumbnail once its surface becomes available
            thumbView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    Logger.log("PhotoThumbRvAdapter", "onSurfaceTextureAvailable()"
                        + " width:" + width + " height:" + height);
                    presenter.renderSurfaceTexture(surface, width, height, source);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    Logger.log("PhotoThumbRvAdapter", "onSurfaceTextureSizeChanged()");
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    Logger.log("PhotoThumbRvAdapter", "onSurfaceTextureDestroyed()");
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // it is destroyed.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    Logger.log("PhotoThumbRvAdapter", "onSurfaceTextureUpdated()");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_preview_thumb, viewGroup, false);

        return new ThumbViewHolder(view, itemClickListener);
    }

    private static class ThumbViewHolder extends RecyclerView.ViewHolder{
        public TextureView thumbView;
        ThumbViewHolder(View itemView, View.OnClickListener itemClickListener){
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb_tv);
            // One click listener is shared by every row and attached once per holder, not on each
            // bind.
            itemView.setOnClickListener(itemClickListener);
        }
    }
}
