/*
 * Feeds a two-level picker list: while selectedPosition is -1 every row is an album (view type 0),
 * otherwise every row is a photo of the album at selectedPosition (view type 1). getItemCount,
 * getItemViewType and onBindViewHolder all read selectedPosition, so after changing it through the
 * setters the caller has to refresh the list itself; only resetSelection calls
 * notifyDataSetChanged. Holders are sized from thumbSize when they are created. Each bind stores
 * the album or image model in the view's tag, which lets the one shared click listener find what
 * was pressed.
 */
package com.velsavex.corephoto.view.selector;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.loader.ImageWorker;
import com.velsavex.corephoto.view.photoselector.model.AlbumModel;
import com.velsavex.corephoto.view.photoselector.model.ImageModel;

import java.util.List;

/**
 * RecyclerView.Adapter for the selector view. The view usually has 2 levels:
 * <p>
 * Album and Photo.
 *
 */
public class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Albums shown at the top level; photo rows index into the images of one of these albums.
     */
    protected List<AlbumModel> items;
    protected Context context;
    protected int thumbSize;
    protected View.OnClickListener clickListener;
    /**
     * -1 selects the album level; any value below items.size() selects that album's photo level.
     */
    protected int selectedPosition;
    protected ImageWorker imageLoader;
    /**
     * Position that resetSelection returns to; it starts at -1 and changes only through
     * setSelectedPosition.
     */
    private int defaultPosition;
    private Typeface titleTypeface;
    /**
     * Applied to photo rows whose selection count is above zero; every other photo row gets a null
     * background.
     */
    private Drawable selectedBackground;
    private boolean albumMode;

    /**
     * Constructor
     *
     * @param imageLoader   Image loader for loading the photo's thumbnail
     * @param context       Relevant context for fetching the resources
     * @param clickListener Click listener for the item of selector view
     * @param items         the data for the selector view
     * @param thumbSize     size of the thumbnail
     * @param albumMode     whether selected photos show a check mark instead of a count and the zoom button is hidden
     */
    public SelectorAdapter(ImageWorker imageLoader, Context context, View.OnClickListener clickListener,
                           List<AlbumModel> items, int thumbSize, boolean albumMode) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        this.items = items;
        this.thumbSize = thumbSize;
        this.albumMode = albumMode;

        // Starting at -1 makes the adapter open on the album list and lets resetSelection return
        // there.
        this.defaultPosition = -1;
        this.selectedPosition = defaultPosition;
    }

    // region properties management

    /**
     * @return current selected position
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Set the position to given one
     *
     * @param position position to be set
     */
    public void setSelectedPosition(int position) {
        // Moves both values, so a later resetSelection comes back to this position rather than to
        // the album list; no refresh is issued here.
        this.selectedPosition = this.defaultPosition = position;
    }

    /**
     * Set the typeface
     *
     * @param typeface typeface to be set
     */
    public void setTypeface(Typeface typeface) {
        this.titleTypeface = typeface;
    }

    /**
     * Set the selectedBackground drawable
     *
     * @param drawable the drawable to be set
     */
    public void setSelectedBackground(Drawable drawable) {
        this.selectedBackground = drawable;
    }

    /**
     * Set the position without changing the default one
     *
     * @param position position to be set
     */
    public void setSelectedPositionSilently(int position) {
        // Leaves defaultPosition alone so resetSelection can undo it: after
        // setSelectedPosition(-1) then setSelectedPositionSilently(2), resetSelection goes back to
        // -1 and returns false.
        this.selectedPosition = position;
    }

    /**
     * Reset back to the default position
     *
     * @return true if the position already was the default one
     */
    public boolean resetSelection() {
        // The whole list is refreshed because both the row count and the row type depend on
        // selectedPosition.
        if (selectedPosition != defaultPosition) {
            this.selectedPosition = defaultPosition;
            notifyDataSetChanged();
            return false;
        }
        return true;
    }

    // endregion

    // region overrides


    @Override
    public int getItemCount() {
        // At album level the count is the number of albums; at photo level it is the selected
        // album's image count, and a position at or past the end of items gives an empty list.
        if (selectedPosition == -1) {
            return items.size();
        } else if (selectedPosition < items.size()) {
            return items.get(selectedPosition).getCount();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type at a time, and that type decides whether onCreateViewHolder
        // builds album or photo holders.
        return selectedPosition == -1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof AlbumHolder) {
                final AlbumModel data = items.get(position);
                final AlbumHolder albumHolder = (AlbumHolder) holder;

                albumHolder.nameView.setText(data.name);
                albumHolder.countView.setText(String.valueOf(data.getCount()));

                // The album's first image serves as its cover; the loader gets the id as a string
                // and an array of 0, the id and the orientation.
                if (imageLoader != null) {
                    imageLoader.display(
                            String.valueOf(data.getImage(0).id),
                            new Object[]{0, data.getImage(0).id, data.getImage(0).orientation},
                            albumHolder.thumb);
                }

                // With the AlbumModel in the row's tag, the click listener can read which album
                // was chosen.
                holder.itemView.setTag(data);
            } else if (holder instanceof PhotoHolder) {

                // Photo rows index into the images of the currently selected album.
                final ImageModel data = items.get(selectedPosition).getImage(position);
                // Album mode hides the zoom button; the null check covers photo layouts that have
                // none.
                if (albumMode) {
                    final PhotoHolder photoHolder = (PhotoHolder) holder;
                    if (photoHolder.zoomView != null)
                        photoHolder.zoomView.setVisibility(View.GONE);
                }

                // A positive selectedCount marks the photo as picked: album mode shows the check
                // view, otherwise the count view shows the number, so a photo picked twice shows
                // 2.
                if (data.selectedCount > 0) {
                    if (albumMode) {
                        final PhotoHolder photoHolder = (PhotoHolder) holder;
                        photoHolder.countView.setVisibility(View.GONE);
                        photoHolder.checkView.setVisibility(View.VISIBLE);
                    } else {
                        final PhotoHolder photoHolder = (PhotoHolder) holder;
                        if (photoHolder.checkView != null)
                            photoHolder.checkView.setVisibility(View.GONE);
                        photoHolder.countView.setVisibility(View.VISIBLE);
                        photoHolder.countView.setText(String.valueOf(data.selectedCount));
                    }

                    holder.itemView.setBackground(selectedBackground);
                } else {
                    // Rows are recycled, so an unpicked photo has to hide the count and check
                    // views and clear any background that an earlier bind set.
                    final PhotoHolder photoHolder = (PhotoHolder) holder;
                    if (photoHolder.checkView != null)
                        photoHolder.checkView.setVisibility(View.GONE);
                    photoHolder.countView.setVisibility(View.GONE);
                    holder.itemView.setBackground(null);
                }

                if (imageLoader != null) {
                    imageLoader.display(
                            String.valueOf(data.id),
                            new Object[]{0, data.id, data.orientation},
                            ((PhotoHolder) holder).thumb);
                }
                // Both the row and its zoom button carry the ImageModel, so a click on either
                // tells the listener which photo it concerns.
                holder.itemView.setTag(data);
                if (((PhotoHolder) holder).zoomView != null)
                    ((PhotoHolder) holder).zoomView.setTag(data);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_selector_album, parent, false);
            holder = new AlbumHolder(view, clickListener);

            // The cast requires the album layout to place the thumbnail inside a LinearLayout; the
            // thumbnail is then made a thumbSize square.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((AlbumHolder) holder).thumb.getLayoutParams();
            lp.height = lp.width = thumbSize;
            ((AlbumHolder) holder).thumb.setLayoutParams(lp);

            // The typeface is applied only while creating a holder, so setTypeface has to be
            // called before holders exist for it to reach every row.
            if (titleTypeface != null) {
                ((AlbumHolder) holder).nameView.setTypeface(titleTypeface);
                ((AlbumHolder) holder).countView.setTypeface(titleTypeface);
            }
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_selector_photo, parent, false);

            // A 5-pixel margin on each side plus a size of thumbSize - 10 keeps each cell's total
            // footprint at thumbSize; with thumbSize 120 the cell is 110 by 110 and spans 120 with
            // its margins.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            lp.setMargins(5, 5, 5, 5);
            lp.width = thumbSize - 10;
            lp.height = thumbSize - 10;
            view.setLayoutParams(lp);
            // After construction the count badge is set to 30 percent of thumbSize, truncated by
            // the int cast, which gives 36 pixels for a thumbSize of 120.
            holder = new PhotoHolder(view, clickListener);

            ((PhotoHolder) holder).countView.setWidth((int) (thumbSize * 0.3));
            ((PhotoHolder) holder).countView.setHeight((int) (thumbSize * 0.3));
        }
        // getItemViewType only yields 0 or 1; any other value would leave the holder null.
        return holder;
    }

    // endregion

    // region inner class

    protected static class AlbumHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView nameView;
        public TextView countView;

        AlbumHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            thumb = itemView.findViewById(R.id.item_selector_iv);
            nameView = itemView.findViewById(R.id.item_selector_name_tv);
            countView = itemView.findViewById(R.id.item_selector_count_tv);

            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * The zoom and check views are optional and stay null when the photo layout lacks them, which
     * is why binding tests them before use.
     */
    protected static class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView countView;
        ImageView zoomView;
        ImageView checkView;

        protected PhotoHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            thumb = itemView.findViewById(R.id.item_selector_iv);
            countView = itemView.findViewById(R.id.item_count_tv);
            if (itemView.findViewById(R.id.item_zoom_iv) != null) {
                zoomView = itemView.findViewById(R.id.item_zoom_iv);
                // The zoom button reports to the same listener as the row, and that listener can
                // tell the two apart by the clicked view.
                zoomView.setOnClickListener(clickListener);
            }
            if (itemView.findViewById(R.id.item_check_iv) != null) {
                checkView = itemView.findViewById(R.id.item_check_iv);
            }
            itemView.setOnClickListener(clickListener);

        }
    }

    // endregion

}
