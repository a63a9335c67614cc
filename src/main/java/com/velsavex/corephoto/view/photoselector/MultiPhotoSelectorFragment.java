/*
 * Lets the user pick photos from the device's MediaStore images, shown first as a list of albums
 * and then as a four-column grid of one album's images. onCreateView starts a CursorLoader.
 * onLoadFinished groups its rows into the albumModels list that the SelectorAdapter draws, and
 * onDataReady can open one album directly when a path was given. Tapping an image previews it,
 * adds it to the ordered selection with a footer thumbnail, or, in single-pick mode, finishes at
 * once; footer delete taps undo one selection. Results reach the host activity through
 * SelectorCallback and CollageProcessor.ProcessorCallback, and isOkBtnClicked blocks further picks
 * until onResume or clearOKBtn clears it.
 */
package com.velsavex.corephoto.view.photoselector;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.MultiPhotoSelectorActivity2;
import com.velsavex.corephoto.loader.ImageCacheConfig;
import com.velsavex.corephoto.loader.ImageUtils;
import com.velsavex.corephoto.loader.MediaThumbnailTask;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FilePathUtils;
import com.velsavex.corephoto.view.selector.SelectorAdapter;
import com.velsavex.corephoto.view.photoselector.model.AlbumModel;
import com.velsavex.corephoto.view.photoselector.model.ImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host must be an AppCompatActivity that implements SelectorCallback and
 * CollageProcessor.ProcessorCallback, because the listeners cast getActivity() to these types
 * without checking; the gallery header in single-pick mode also casts it to
 * MultiPhotoSelectorActivity2.
 */
public class MultiPhotoSelectorFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "MultiPhotoSelectorFragment";
    /**
     * Argument keys read in onCreate. When there are no arguments at all, the defaults are 15
     * photos, action "ACTION_MULTIPLE_PICK" and no specific path.
     */
    public static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_SPECIFIC_PATH = "EXTRA_SPECIFIC_PATH";
    /**
     * The same list object is handed to the adapter in createPhotoSelectorAdapter, so refilling it
     * in onLoadFinished changes what the adapter shows once it is notified.
     */
    protected List<AlbumModel> albumModels;
    private int maxNumOfSelected;
    private Drawable selectedPhotoDrawable;

    protected SelectorAdapter photoSelectorAdapter;
    protected MediaThumbnailTask myImageLoader;
    protected BitmapFactory.Options options;
    private String action;
    private TextView headerCountTv;
    private LinearLayout footerLl;
    private HorizontalScrollView footerSelectedHsv;
    private LinearLayout footerSelectedLl;
    private Button footerCountBtn;
    /**
     * Picks in tap order. The same ImageModel can appear more than once, and entries line up
     * one-to-one with the live footer thumbnails, which is how listIndexOf maps a footer child
     * back to an entry.
     */
    private List<ImageModel> selectedImageModelList;
    private RecyclerView photoRv;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private String specificPath;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set when the result is handed to the activity. While it is set, image taps, footer deletes
     * and gallery picks are ignored; onResume and clearOKBtn clear it.
     */
    private boolean isOkBtnClicked;
    /**
     * Handles taps on both album rows and image cells; the view tag tells the two apart and
     * carries the model.
     */
    protected View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && !isOkBtnClicked) {
                // Album taps count only while no album is open (selected position -1); inside an
                // album the grid shows ImageModel tags instead.
                if (photoSelectorAdapter.getSelectedPosition() == -1 && v.getTag() instanceof AlbumModel) {
                    AlbumModel albumModel = (AlbumModel) v.getTag();
                    photoRv.setLayoutManager(gridLayoutManager);
                    // indexOf finds the album by equality with the tag, so the tag must be an
                    // element of albumModels for the position to be valid.
                    int position = albumModels.indexOf(albumModel);
                    photoSelectorAdapter.setSelectedPositionSilently(position);
                    photoSelectorAdapter.notifyDataSetChanged();
                    getActivity().setTitle(albumModel.name);
                } else if (v.getTag() instanceof ImageModel) {
                    // The zoom icon inside a cell carries the same ImageModel tag, so its view id
                    // is what separates a preview request from a pick.
                    if (v.getId() == R.id.item_zoom_iv) {
                        ImageModel imageModel = (ImageModel) v.getTag();
                        Uri uri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageModel.id));
                        ((SelectorCallback) getActivity()).onShowPreview(uri);
                    } else {
                        // contains matches both "ACTION_MULTIPLE_PICK" and
                        // "ACTION_MULTIPLE_PICK_FOR_COLLAGE"; any other action takes the
                        // single-pick branch.
                        if (action.contains("ACTION_MULTIPLE_PICK")) {
                            if (selectedImageModelList.size() < maxNumOfSelected) {
                                ImageModel imageModel = (ImageModel) v.getTag();
                                // Repeated taps on one image add it again, and selectedCount
                                // records how many times it is in the list, e.g. three taps show
                                // "3".
                                imageModel.selectedCount++;
                                TextView countTv = v.findViewById(R.id.item_count_tv);
                                if (!countTv.isShown()) {
                                    countTv.setVisibility(View.VISIBLE);
                                }
                                countTv.setText(String.valueOf(imageModel.selectedCount));
                                v.setBackground(selectedPhotoDrawable);

                                selectedImageModelList.add(imageModel);
                                // The count passed is the list size after the add, so the first
                                // pick passes 1 and the fifth passes 5.
                                CollageProcessor.process(imageModel, getActivity(), screenWidth, screenHeight, selectedImageModelList.size(), (CollageProcessor.ProcessorCallback) getActivity());
                                addThumbToFooter(imageModel);
                            } else {
                                AppUtils.showToast(getActivity(), getString(R.string.str_exceed_max_selected_photos, maxNumOfSelected));
                            }
                        } else {
                            // Single pick: the image is recorded and the OK path runs at once,
                            // with no footer.
                            ImageModel imageModel = (ImageModel) v.getTag();
                            CollageProcessor.process(imageModel, getActivity(), screenWidth, screenHeight, selectedImageModelList.size(), (CollageProcessor.ProcessorCallback) getActivity());
                            selectedImageModelList.add(imageModel);
                            onOkClickListener.onClick(null);
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds a footer thumbnail tagged with the picked model, sizes it from the footer's height
     * and slides it in from the right, then refreshes the "picked / max" counters.
     */
    private void addThumbToFooter(ImageModel imageModel) {
        final View footerItem = LayoutInflater.from(footerSelectedLl.getContext()).inflate(R.layout.item_selector_footer_photo, null);
        footerItem.setTag(imageModel);

        final View deleteIv = footerItem.findViewById(R.id.item_selector_delete_iv);
        deleteIv.setOnClickListener(onImageRemoveListener);

        ImageView footerIv = footerItem.findViewById(R.id.item_selector_footer_iv);
        footerIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        loadFooterThumb(imageModel, footerIv);

        // Square thumbnail at 70% of the footer height, e.g. a 100 px footer gives 70 px
        // thumbnails.
        int footerWidth = footerLl.getHeight();
        RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) footerIv.getLayoutParams();
        llParams.height = llParams.width = (int) (0.7 * footerWidth);
        footerIv.setLayoutParams(llParams);
        footerSelectedLl.addView(footerItem);
        // The strip's new width is known only after the next layout pass, so the scroll and
        // slide-in run in a one-shot listener that removes itself first.
        footerSelectedLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    footerSelectedLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    footerSelectedLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int layoutW = footerSelectedLl.getWidth();
                // Keeps the newest thumbnail visible beside the count button. E.g. screen 1080,
                // button 90, strip 1200: 1200 > 990, so it scrolls to 1200 - 1080 + 90 = 210.
                if (layoutW > (screenWidth - footerCountBtnWidth)) {
                    footerSelectedHsv.scrollTo(layoutW - screenWidth + footerCountBtnWidth, 0);
                }
                // setX places the item at the strip's right edge by setting its translation, and
                // animating translation back to 0 slides it into its laid-out slot.
                footerItem.setX(layoutW);
                footerItem.animate().translationX(0).translationY(0);
            }
        });
        footerCountBtn.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
        if (headerCountTv != null) {
            headerCountTv.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
        }
    }

    /**
     * Protected hook; the footer thumbnail is loaded through the shared thumbnail loader, keyed by
     * the image id.
     */
    protected void loadFooterThumb(ImageModel imageModel, ImageView footerIv) {
        myImageLoader.display(String.valueOf(imageModel.id), new Object[]{0, imageModel.id, imageModel.orientation, options}, footerIv);
    }

    /**
     * Handles the delete icon on a footer thumbnail: it removes that one pick from the list and
     * updates the counters and any visible grid cell for the same image.
     */
    private View.OnClickListener onImageRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isOkBtnClicked && v != null) {
                // The delete icon's parent is the footer item that addThumbToFooter tagged with
                // the model.
                final View footerItem = (View) v.getParent();
                if (footerItem != null && footerItem.getTag() != null) {
                    final ImageModel imageModel = (ImageModel) footerItem.getTag();
                    int footerPosition = listIndexOf(footerItem);
                    // The footer child index, less the children still animating out, is used as the
                    // list index; the check guards against a child no longer in the layout.
                    if (footerPosition != -1 && footerPosition < selectedImageModelList.size()) {
                        // The view stays in the strip until its slide-up animation ends. Clearing
                        // its tag next marks it as pending, so listIndexOf skips it during that
                        // time.
                        footerItem.animate().translationY(-footerItem.getHeight()).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                footerSelectedLl.removeView(footerItem);
                            }
                        });
                        footerItem.setTag(null);
                        imageModel.selectedCount--;
                        // The entry is removed by position, not by model, so deleting the second
                        // of two thumbnails of one image removes that entry only.
                        selectedImageModelList.remove(footerPosition);

                        // Only cells currently attached to the RecyclerView are updated here;
                        // cells bound later take their state from the model through the adapter.
                        for (int i = 0; i < photoRv.getChildCount(); i++) {
                            View itemView = photoRv.getChildAt(i);
                            if (itemView != null && itemView.getTag() instanceof ImageModel) {
                                if (((ImageModel) itemView.getTag()).id == imageModel.id) {
                                    itemView.setBackground(null);
                                    TextView countTv = itemView.findViewById(R.id.item_count_tv);
                                    if (imageModel.selectedCount == 0) {
                                        countTv.setVisibility(View.GONE);
                                    } else {
                                        countTv.setText(String.valueOf(imageModel.selectedCount));
                                    }
                                }
                            }
                        }
                        footerCountBtn.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                        if (headerCountTv != null) {
                            headerCountTv.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                        }
                    }
                }
            }
        }
    };

    /**
     * Maps a footer child to its entry in selectedImageModelList by subtracting earlier children
     * whose tag is null. E.g. children [A, B(null, animating out), C]: C has index 2 with 1
     * pending, so it maps to entry 1.
     */
    private int listIndexOf(View footerItem) {
        int index = footerSelectedLl.indexOfChild(footerItem);
        if (index == -1) {
            return -1;
        }
        int pending = 0;
        for (int i = 0; i < index; i++) {
            if (footerSelectedLl.getChildAt(i).getTag() == null) {
                pending++;
            }
        }
        return index - pending;
    }

    /**
     * Restores the layout manager used at start (grid when a specific path was given, otherwise
     * the album list) and lets the adapter clear its open album; the adapter's result is returned
     * as is.
     */
    public boolean backToHome() {
        photoRv.setLayoutManager(specificPath != null ? gridLayoutManager : linearLayoutManager);
        return photoSelectorAdapter.resetSelection();
    }

    public interface SelectorCallback {
        void onShowPreview(Uri photoUri);

        void onOkClick();
    }

    /**
     * Width of the square count button, set once the footer is laid out and used in the footer
     * scroll math; collage mode sets it to 0 because that button is hidden.
     */
    private int footerCountBtnWidth;

    /**
     * Empty hook, called at the end of onCreateView with the inflated root.
     */
    protected void initAdv(View root) {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreate, which must already have set action, specificPath and the selection
        // list, since this method reads them.
        View root = inflater.inflate(R.layout.frag_multi_photo_selector, null);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        photoRv = root.findViewById(R.id.photo_grid_rv);
        // New layout managers are needed with each new view, because onDestroyView drops the old
        // ones.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // With a specific path, onDataReady will open a matching album, so the grid is shown from
        // the start; otherwise the album list is shown.
        photoRv.setLayoutManager(specificPath != null ? gridLayoutManager : linearLayoutManager);
        photoRv.setAdapter(photoSelectorAdapter);
        photoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Thumbnail loading pauses only while a fling settles, unless ImageUtils turns
                // pausing off; any other scroll state resumes it.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (ImageUtils.isPauseDisabled()) {
                        return;
                    }
                    myImageLoader.setPauseWork(true);
                } else {
                    myImageLoader.setPauseWork(false);
                }
            }
        });

        footerLl = root.findViewById(R.id.footer);

        // Multi-pick modes use the footer strip; single-pick mode hides it and shows a gallery
        // header instead.
        if (action.contains("ACTION_MULTIPLE_PICK")) {
            footerCountBtn = root.findViewById(R.id.footer_count_btn);
            footerSelectedHsv = footerLl.findViewById(R.id.footer_selected_hsv);
            footerSelectedLl = footerLl.findViewById(R.id.footer_selected_ll);
            final LinearLayout footer = root.findViewById(R.id.footer);
            footer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Footer height is 0 until the first real layout, so the listener stays
                    // registered until it sees a nonzero height; the button is then sized to 90%
                    // of it, e.g. 100 px gives 90 px.
                    int footerBtnWidth = footer.getHeight();
                    if (footerBtnWidth != 0) {
                        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) footerCountBtn.getLayoutParams();
                        llParams.height = llParams.width = (int) (0.9 * footerBtnWidth);
                        footerCountBtn.setLayoutParams(llParams);
                        footerCountBtnWidth = llParams.width;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            footerCountBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            footerCountBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });

            // Collage mode shows the count in the header, hides the count button and shows the
            // collage footer; onCollageBtnClick is the entry point it exposes.
            if (action.equals("ACTION_MULTIPLE_PICK_FOR_COLLAGE")) {
                footerCountBtnWidth = 0;
                headerCountTv = root.findViewById(R.id.header_count_tv);
                headerCountTv.setVisibility(View.VISIBLE);
                headerCountTv.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                footer.setVisibility(View.VISIBLE);
                footerCountBtn.setVisibility(View.GONE);
                root.findViewById(R.id.footer_collage_ll).setVisibility(View.VISIBLE);
            } else {
                footerCountBtn.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                footerCountBtn.setOnClickListener(onOkClickListener);
            }
        } else {
            footerLl.setVisibility(View.GONE);

            View headerGallery = root.findViewById(R.id.header_gallery);
            headerGallery.setVisibility(View.VISIBLE);
            headerGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        ((MultiPhotoSelectorActivity2) getActivity()).pickGalleryPhoto();
                    }
                }
            });
        }

        // Loader id 0 with no arguments; onCreateLoader ignores both.
        getLoaderManager().initLoader(0, null, this);

        // Called last so that overrides see a fully wired view.
        initAdv(root);

        return root;
    }

    /**
     * Sets isOkBtnClicked before telling the host, so taps that arrive before the host reacts are
     * ignored. Callers pass null because the view is not used.
     */
    private View.OnClickListener onOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null && getActivity() instanceof SelectorCallback) {
                isOkBtnClicked = true;
                ((SelectorCallback) getActivity()).onOkClick();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // ImageUtils.init runs before super.onCreate.
        ImageUtils.init();
        super.onCreate(savedInstanceState);
        // Both layout managers are built here and again with each view, and swapped on the
        // RecyclerView as the user moves between albums and images.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        // Thumbnail loader decoding at the thumbnail dimension, in RGB_565, with a memory cache of
        // a quarter of the configured budget.
        int gridSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        ImageCacheConfig.Builder cacheBuilder = new ImageCacheConfig.Builder(getActivity(), "myimageloader");
        cacheBuilder.setMemoryCachePercent(0.25f);
        myImageLoader = new MediaThumbnailTask(getActivity(), gridSize, options);
        myImageLoader.setLoadingImage(R.drawable.default_empty_photo);
        myImageLoader.addImageCache(((AppCompatActivity) getActivity()).getSupportFragmentManager(), cacheBuilder);

        if (albumModels == null) {
            albumModels = new ArrayList<AlbumModel>();
        }

        if (selectedImageModelList == null) {
            selectedImageModelList = new ArrayList<ImageModel>();
        }

        // Screen size is read only when still 0, so values already set are kept.
        if (screenWidth == 0) {
            screenWidth = CorePhotoApplication.getScreenWidth(getActivity());
        }

        if (screenHeight == 0) {
            screenHeight = CorePhotoApplication.getScreenHeight(getActivity());
        }

        // Grid cells are a quarter of the screen width to match the four-column grid, e.g. 1080 px
        // gives 270 px cells.
        photoSelectorAdapter = createPhotoSelectorAdapter(screenWidth / 4);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NoticiaText-Regular.ttf");
        photoSelectorAdapter.setTypeface(typeface);

        selectedPhotoDrawable = getResources().getDrawable(R.drawable.selected_photo_border);
        photoSelectorAdapter.setSelectedBackground(selectedPhotoDrawable);

        Bundle bundle = getArguments();
        if (bundle != null) {
            maxNumOfSelected = bundle.getInt(EXTRA_MAX_COUNT);
            // No fallback here, so callers that pass arguments must include EXTRA_ACTION;
            // onCreateView calls contains on it.
            action = bundle.getString(EXTRA_ACTION);
            specificPath = bundle.getString(EXTRA_SPECIFIC_PATH);
        } else {
            maxNumOfSelected = 15;
            action = "ACTION_MULTIPLE_PICK";
        }
    }

    protected SelectorAdapter createPhotoSelectorAdapter(int itemSize) {
        return new SelectorAdapter(myImageLoader, getActivity(), onImageClickListener, albumModels, itemSize, false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects id, bucket name, bucket id and orientation for all external images, newest
        // modification first.
        Logger.log(TAG, "onCreateLoader()");
        Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] mProjection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION};
        // the selection injects a GROUP BY clause into the provider's query
        String mQuery = "1) GROUP BY 1, (2";
        return new CursorLoader(getActivity(), MEDIA_EXTERNAL_CONTENT_URI, mProjection, mQuery, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    /**
     * Fires when loading is finished
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Logger.log(TAG, "onLoadFinished()");
        // albumModels is null only after onDestroy, so a late result is then dropped.
        if (albumModels != null) {
            AlbumModel albumModel;
            // Cleared first so that each reload replaces the albums instead of adding to them.
            albumModels.clear();

            if (data != null && data.getCount() > 0) {
                if (data.moveToFirst()) {
                    int columnBucketName = data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int columnBucketId = data.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    int columnId = data.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    int columnOrientation = data.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                    do {
                        int bucketId = data.getInt(columnBucketId);
                        // Rows are grouped by bucket id with a linear search, so an album's images
                        // keep the cursor's newest-first order.
                        albumModel = findAlbumModelById(albumModels, bucketId);
                        if (albumModel == null) {
                            albumModel = new AlbumModel();
                            albumModel.bucketId = bucketId;
                            albumModel.name = data.getString(columnBucketName);
                            albumModels.add(albumModel);
                        }
                        ImageModel imageModel = new ImageModel();
                        imageModel.albumId = bucketId;
                        imageModel.id = data.getLong(columnId);
                        imageModel.orientation = data.getInt(columnOrientation);
                        imageModel.position = 0;
                        albumModel.addImage(imageModel);
                    } while (data.moveToNext());
                }
                // Albums are sorted by AlbumModel's own ordering. onDataReady runs only when the
                // cursor had rows, so an empty result leaves the adapter showing an empty list
                // without a refresh.
                Collections.sort(albumModels);

                onDataReady();
            }
        }
    }

    /**
     * Protected hook run after albums are rebuilt. With a specific path it opens the first album
     * whose first image's file path contains that path, then refreshes the adapter in every case.
     */
    protected void onDataReady() {
        if (specificPath != null && albumModels != null) {
            int position = 0;
            for (AlbumModel albumModel : albumModels) {
                if (albumModel != null && albumModel.images.size() > 0) {
                    ImageModel imageModel = albumModel.images.get(0);
                    Uri uri = getUriFromId(imageModel);
                    String imagePath = FilePathUtils.getPathFromUri(getActivity(), uri);
                    if (imagePath != null && imagePath.contains(specificPath)) {
                        photoSelectorAdapter.setSelectedPosition(position);
                        getActivity().setTitle(albumModel.name);
                        break;
                    }
                }
                // position counts skipped albums as well, so it always matches the adapter index
                // of the album being checked.
                position++;
            }
        }
        photoSelectorAdapter.notifyDataSetChanged();
    }

    protected Uri getUriFromId(ImageModel imageModel) {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageModel.id));
    }

    /**
     * Returns the first album with that bucket id, or null when there is none.
     */
    protected static AlbumModel findAlbumModelById(List<AlbumModel> albumModels, int bucketId) {
        for (AlbumModel albumModel : albumModels) {
            if (bucketId == albumModel.bucketId) {
                return albumModel;
            }
        }
        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Logger.log(TAG, "onLoaderReset()");
    }

    /**
     * Clears the pause flag before asking pending tasks to exit early, then writes the cache out,
     * so a paused loader does not hold tasks while the fragment is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause()");
        myImageLoader.setPauseWork(false);
        myImageLoader.setExitTasksEarly(true);
        myImageLoader.flushCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume()");
        // Picks are enabled again when the user returns, for example from the screen opened by the
        // OK action.
        isOkBtnClicked = false;
        myImageLoader.setExitTasksEarly(false);
        if (photoSelectorAdapter != null) {
            photoSelectorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "onDestroy()");
        // Closes the cache and drops the models. Methods that read these fields, such as the
        // gallery-pick entry points, need the fragment not to be destroyed yet.
        myImageLoader.closeCache();
        myImageLoader = null;
        selectedPhotoDrawable = null;
        photoSelectorAdapter = null;
        albumModels = null;
        selectedImageModelList = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.log(TAG, "onDestroyView()");
        headerCountTv = null;
        footerLl = null;
        footerSelectedHsv = null;
        footerSelectedLl = null;
        footerCountBtn = null;
        photoRv = null;
        linearLayoutManager = null;
        gridLayoutManager = null;
        // The list is emptied but kept, so the adapter and the next view share the same object and
        // the loader refills it.
        albumModels.clear();
        super.onDestroyView();
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public List<ImageModel> getSelectedImageModelList() {
        return selectedImageModelList;
    }

    public void clearSelectedImageModelList() {
        if (selectedImageModelList != null) {
            selectedImageModelList.clear();
        }
    }

    public void clearOKBtn() {
        isOkBtnClicked = false;
    }

    /**
     * Gallery results carry only a file path, no MediaStore id, and always pass 1 as the count
     * before the OK path runs.
     */
    public void onGalleryPhotoSelect(String path) {
        if (!isOkBtnClicked) {
            ImageModel imageModel = new ImageModel();
            imageModel.path = path;
            CollageProcessor.process(imageModel, getActivity(), screenWidth, screenHeight, 1, (CollageProcessor.ProcessorCallback) getActivity());
            selectedImageModelList.add(imageModel);
            onOkClickListener.onClick(null);
        }
    }

    public void onGalleryPhotosSelect(String[] paths) {
        if (paths != null && !isOkBtnClicked) {
            // Set before the loop so that a second delivery during processing is dropped; the
            // count passed stays 1 for each path.
            isOkBtnClicked = true; // prevent double click
            for (String path : paths) {
                ImageModel imageModel = new ImageModel();
                imageModel.path = path;
                CollageProcessor.process(imageModel, getActivity(), screenWidth, screenHeight, 1, (CollageProcessor.ProcessorCallback) getActivity());
                selectedImageModelList.add(imageModel);
            }
            onOkClickListener.onClick(null);
        }
    }

    /**
     * Only blocks further picks; collage mode has no count button wired to onOkClickListener in
     * this fragment.
     */
    public void onCollageBtnClick() {
        isOkBtnClicked = true;
    }
}
