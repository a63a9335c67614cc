/*
 * Lets the user browse device photos grouped into albums and pick up to maxNumOfSelected of them,
 * the same photo possibly more than once, before handing the picks to a collage step. onCreate
 * sets up the thumbnail loader and its cache, then builds the UI only once write-storage
 * permission is held. loadImageData reads MediaStore into AlbumModel and ImageModel lists, which
 * SelectorAdapter shows either as an album list or as one album's grid; updateUI switches between
 * the two. Each pick is appended to selectedImageModelList and mirrored by a thumbnail in the
 * header strip, and the two are kept aligned by position. The next button starts CollageProcessor,
 * whose onProgress and onCallback report back; onCallback passes the chosen paths to goEditor,
 * which subclasses override.
 */
package com.velsavex.corephoto;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.loader.ImageCacheConfig;
import com.velsavex.corephoto.loader.ImageUtils;
import com.velsavex.corephoto.loader.MediaThumbnailTask;
import com.velsavex.corephoto.loader.ImageLoader;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FilePathUtils;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.ShareUtils;
import com.velsavex.corephoto.view.photoselector.CollageProcessor;
import com.velsavex.corephoto.view.selector.SelectorAdapter;
import com.velsavex.corephoto.view.photoselector.model.AlbumModel;
import com.velsavex.corephoto.view.photoselector.model.ImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeGalleryActivity extends AppCompatActivity implements CollageProcessor.ProcessorCallback {
    private static final String TAG = "HomeGalleryActivity";
    private HorizontalScrollView headerSelectedHsv;
    private RecyclerView photoRv;
    private FloatingActionButton nextFab;
    private TextView albumTv;
    private LinearLayout headerSelectedLl;
    private ImageView deleteAllIv;
    /**
     * Set to 100 in onCreate; a pick is refused once selectedImageModelList reaches this size.
     */
    protected int maxNumOfSelected;
    private int screenWidth, screenHeight;
    private List<AlbumModel> albumModels;
    /**
     * Holds picks in the order made, and the same ImageModel appears once per time it was picked;
     * position i matches the i-th tagged child of headerSelectedLl.
     */
    private List<ImageModel> selectedImageModelList;
    /**
     * Shared by every preview, so onShowPreview rewrites inJustDecodeBounds and inSampleSize on
     * each call.
     */
    private BitmapFactory.Options options;
    private int disWidth, disHeight;

    /**
     * Set when the collage run starts and cleared in onResume; while set, picking, removing and
     * the buttons handled in onBtnClick do nothing.
     */
    private boolean isOkBtnClicked;

    /**
     * Album last shown as a grid, restored when the album title is tapped while the album list is
     * showing.
     */
    private int preSelectedIndex;

    private Drawable selectedPhotoDrawable;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private SelectorAdapter photoSelectorAdapter;

    private ProgressBar progressPb;
    private TextView progressTv;

    private AppBarLayout headerAppBar;
    private RelativeLayout headerLl;
    private MediaThumbnailTask myImageLoader;

    /**
     * One listener serves album rows, grid cells and each cell's zoom icon, told apart by the
     * view's tag type and id.
     */
    private View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || isOkBtnClicked) return;

            // An AlbumModel tag is acted on only in album-list mode, where the adapter's selected
            // position is -1.
            if (photoSelectorAdapter.getSelectedPosition() == -1 && v.getTag() instanceof AlbumModel) {
                AlbumModel albumModel = (AlbumModel) v.getTag();
                int index = albumModels.indexOf(albumModel);
                updateUI(index);
            } else if (v.getTag() instanceof ImageModel) {
                // The zoom icon previews the photo full screen instead of picking it.
                if (v.getId() == R.id.item_zoom_iv) {
                    // view image
                    ImageModel imageModel = (ImageModel) v.getTag();
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            Long.toString(imageModel.id));
                    onShowPreview(uri);
                } else {
                    if (selectedImageModelList.size() < maxNumOfSelected) {
                        ImageModel imageModel = (ImageModel) v.getTag();
                        // The per-image count lets one photo be picked several times; the cell
                        // label shows how many.
                        imageModel.selectedCount++;
                        TextView tv = v.findViewById(R.id.item_count_tv);
                        if (!tv.isShown()) {
                            tv.setVisibility(View.VISIBLE);
                        }
                        tv.setText(String.valueOf(imageModel.selectedCount));
                        v.setBackground(selectedPhotoDrawable);

                        selectedImageModelList.add(imageModel);
                        // The size after the add gives this pick's 1-based position, for example 3
                        // for the third pick.
                        CollageProcessor.process(imageModel, HomeGalleryActivity.this, screenWidth, screenHeight
                                , selectedImageModelList.size(), HomeGalleryActivity.this);

                        addThumbToHeader(v, imageModel);
                        // The first pick swaps the header logo for the delete-all button;
                        // removeThumbFromHeader swaps them back when the list empties.
                        if (selectedImageModelList.size() == 1) {
                            findViewById(R.id.header_logo_iv).setVisibility(View.GONE);
                            deleteAllIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppUtils.showToast(HomeGalleryActivity.this, getString(R.string.str_exceed_max_selected_photos, maxNumOfSelected));
                    }
                }
            }
        }
    };

    /**
     * The delete icon sits inside a header thumbnail, so its parent carries the ImageModel tag
     * that removeThumbFromHeader needs.
     */
    private View.OnClickListener onImageRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isOkBtnClicked && v != null) {
                View parentView = (View) v.getParent();
                removeThumbFromHeader(parentView, true);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any view or fragment setup.
        ImageUtils.init();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_gallery);
        selectedImageModelList = new ArrayList<>();

        maxNumOfSelected = 100;

        screenWidth = CorePhotoApplication.getScreenWidth(this);
        screenHeight = CorePhotoApplication.getScreenHeight(this);

        // Four columns, matching the thumbnail size of screenWidth / 4 that initUI hands to the
        // adapter.
        gridLayoutManager = new GridLayoutManager(this, 4);
        linearLayoutManager = new LinearLayoutManager(this);

        int imageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);

        options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving preview memory at the
        // cost of alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        disWidth = CorePhotoApplication.getScreenWidth(this);
        disHeight = CorePhotoApplication.getScreenHeight(this);

        String imageCache = "myimageloader";

        ImageCacheConfig.Builder cacheConfigBuilder = new ImageCacheConfig.Builder(this, imageCache);
        // The memory cache may take a quarter of the available memory.
        cacheConfigBuilder.setMemoryCachePercent(0.25f);


        BitmapFactory.Options thumbnailOptions = new BitmapFactory.Options();
        thumbnailOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        myImageLoader = new MediaThumbnailTask(this, imageThumbSize, thumbnailOptions);
        myImageLoader.setLoadingImage(R.drawable.default_empty_photo);
        // The cache is attached through the fragment manager, and onPause and onDestroy flush and
        // close it.
        myImageLoader.addImageCache(getSupportFragmentManager(), cacheConfigBuilder);

        // Without permission the UI is built later from onRequestPermissionsResult.
        initUIIfPermitted();
    }

    /**
     * Appends a thumbnail for the new pick to the header strip, then slides it in from the strip's
     * right edge.
     */
    private void addThumbToHeader(final View view, final ImageModel imageModel) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View v = layoutInflater.inflate(R.layout.item_selector_footer_photo, null);
        v.setTag(imageModel);
        ImageView delIv = v.findViewById(R.id.item_selector_delete_iv);
        delIv.setOnClickListener(onImageRemoveListener);

        // load thumbnail
        ImageView thumbnailIv = v.findViewById(R.id.item_selector_footer_iv);
        thumbnailIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        myImageLoader.display(String.valueOf(imageModel.id), new Object[]{0, imageModel.id, imageModel.orientation}, thumbnailIv);
        // Sizes come from the header height, so the header must be laid out; for a 200 px header,
        // imageSize is 160 and the thumbnail side is 112 px.
        int imageSize = (int) (headerLl.getHeight() * 0.8);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbnailIv.getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (imageSize * 0.7);
        thumbnailIv.setLayoutParams(layoutParams);

        headerSelectedLl.addView(v);

        // Waits for the next layout pass so that the strip's width includes the new thumbnail.
        headerSelectedLl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        // The listener removes itself first so it runs once per added thumbnail;
                        // the method name changed at Jelly Bean.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            headerSelectedLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            headerSelectedLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        int scrollX = headerSelectedLl.getWidth();

                        // Scrolls so the strip's end is visible: with a strip width of 1500 and a
                        // screen width of 1080, it scrolls to x = 420.
                        if (scrollX > screenWidth) {
                            headerSelectedHsv.scrollTo(scrollX - screenWidth, 0);
                        }

                        // setX sets the translation so the view appears at the strip's far edge,
                        // and animating translation back to 0 slides it into its laid-out slot.
                        v.setX(scrollX);

                        // slide the new thumbnail into place
                        v.animate()
                                .translationX(0f)
                                .translationY(0f);
                    }
                });
    }

    /**
     * Loads the photo data, then binds views and listeners; it runs only after permission is
     * granted.
     */
    private void initUI() {
        loadImageData();
        // Returning here leaves the views unbound, which is why showBusyLayer and hideBusyLayer
        // check each one for null.
        if (albumModels.size() == 0) {
            Toast toast = Toast.makeText(this, "No photos found in your device", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        headerAppBar = findViewById(R.id.header_abl);
        headerLl = findViewById(R.id.home_header);
        headerSelectedHsv = findViewById(R.id.header_selected_hsv);
        headerSelectedLl = findViewById(R.id.header_selected_ll);
        nextFab = findViewById(R.id.next_fab);
        deleteAllIv = findViewById(R.id.header_delete_all);
        progressPb = findViewById(R.id.busy_pb);
        progressTv = findViewById(R.id.busy_tv);

        headerAppBar.bringToFront();

        // set font
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NoticiaText-Regular.ttf");

        int thumbnailSize = screenWidth / 4;

        // The adapter receives the whole album list and the click listener; updateUI later chooses
        // which album it shows.
        photoSelectorAdapter = new SelectorAdapter(myImageLoader, this, onImageClickListener, albumModels, thumbnailSize, false);
        photoRv = findViewById(R.id.photo_grid_rv);
        photoRv.setLayoutManager(gridLayoutManager);
        photoRv.setAdapter(photoSelectorAdapter);
        // pause thumbnail loading while the list is settling
        photoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
                // The second argument holds the new scroll state; thumbnail work pauses while a
                // fling settles, unless ImageUtils disables pausing.
                if (dx == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (ImageUtils.isPauseDisabled()) return;
                    myImageLoader.setPauseWork(true);
                } else {
                    myImageLoader.setPauseWork(false);
                }
            }
        });

        photoSelectorAdapter.setTypeface(font);
        selectedPhotoDrawable = getResources().getDrawable(R.drawable.selected_photo_border);
        photoSelectorAdapter.setSelectedBackground(selectedPhotoDrawable);

        albumTv = findViewById(R.id.header_album_tv);
        albumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the view: in album-list mode it returns to the last grid album,
                // otherwise it passes -1 to show the album list.
                int index = -1;
                if (photoSelectorAdapter.getSelectedPosition() == -1) {
                    index = preSelectedIndex;
                }
                updateUI(index);
            }
        });
        albumTv.setTypeface(font);

        deleteAllIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The children are copied first because each unanimated removal detaches a child
                // at once and shifts the indices of the rest.
                int childCount = headerSelectedLl.getChildCount();
                View[] temps = new View[childCount];
                for (int i = 0; i < temps.length; i++) {
                    temps[i] = headerSelectedLl.getChildAt(i);
                }

                for (View view : temps) {
                    removeThumbFromHeader(view, false);
                }
            }
        });

        // Starts on the first album in AlbumModel's sort order.
        updateUI(0);

        // Empty hook for subclasses.
        initAdv();
    }

    private void initUIIfPermitted() {
        if (PermissionHelper.hasWriteStoragePermission(this)) {
            initUI();
        } else {
            // The answer arrives in onRequestPermissionsResult.
            PermissionHelper.requestWriteStoragePermission(this, false);
        }
    }

    /**
     * Builds albumModels from one MediaStore query, creating each album when the first image of
     * its bucket appears.
     */
    private void loadImageData() {
        long tic = System.currentTimeMillis();

        albumModels = new ArrayList<>();
        // the selection string appends a GROUP BY clause to the query, newest images first
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,                           // 0
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,           // 1
                        MediaStore.Images.Media.BUCKET_ID,                     // 2
                        MediaStore.Images.Media.ORIENTATION
                },
                "1) GROUP BY 1,(2", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // init cursor index
                int albumNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int albumIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

                do {
                    int albumId = cursor.getInt(albumIdIndex);
                    // A linear scan of the albums found so far, run once per cursor row.
                    AlbumModel albumModel = findAlbumModelById(albumId);
                    if (albumModel == null) {
                        albumModel = new AlbumModel();
                        albumModel.bucketId = albumId;
                        albumModel.name = cursor.getString(albumNameIndex);
                        albumModels.add(albumModel);
                    }

                    ImageModel imageModel = new ImageModel();
                    imageModel.albumId = albumId;
                    imageModel.id = cursor.getLong(idIndex);
                    imageModel.orientation = cursor.getInt(orientationIndex);
                    imageModel.type = 0;

                    albumModel.addImage(imageModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Albums are created in cursor order, newest first, and then reordered by AlbumModel's own
        // comparison.
        Collections.sort(albumModels);
        Logger.log(TAG, "loadImageData() time:" + (System.currentTimeMillis() - tic));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionHelper.hasWriteStoragePermission(this)) {
            initUIIfPermitted();
        }
    }

    /**
     * Returns the album whose bucketId equals id, or null if there is none; the first match wins.
     */
    protected AlbumModel findAlbumModelById(int id) {
        for (AlbumModel model : albumModels) {
            if (id == model.bucketId) return model;
        }
        return null;
    }

    /**
     * Shows the photo in a borderless dialog that closes on a tap on the image or outside it.
     */
    private void onShowPreview(Uri uri) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        ImageView imageView = new ImageView(this);

        String path = FilePathUtils.getPathFromUri(this, uri);

        // The first decode reads only the image dimensions into options, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // The sample size doubles until the pixel count fits within twice the screen area: a
        // 4000x3000 image on a 1080x1920 screen (limit 4,147,200) falls from 12,000,000 to
        // 3,000,000 pixels, giving inSampleSize 2.
        while (height * width > 2 * disWidth * disHeight) {
            height /= 2;
            width /= 2;
            inSampleSize *= 2;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ImageLoader.loadFileBitmap(this, path, imageView, null, options);

        dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        dialog.show();

    }

    /**
     * Undoes one pick: the header thumbnail, its list entry, and the grid cell's count and border.
     */
    private void removeThumbFromHeader(final View parentView, boolean isAnimated) {
        if (parentView == null || parentView.getTag() == null) return;
        ImageModel imageModel = (ImageModel) parentView.getTag();

        // check if view is still in selectedLl
        final int index = indexOfSelectedThumb(parentView);
        // Returns if the view is no longer a live header child, for example when it is already
        // sliding out or was removed.
        if (index == -1 || index >= selectedImageModelList.size()) return;
        // Clearing the tag marks the view as leaving, so later index lookups skip it.
        parentView.setTag(null);

        Logger.log(TAG, "parentView.height():" + parentView.getHeight());

        // An animated removal detaches the view after it slides down by its own height; delete-all
        // removes it at once.
        if (isAnimated) {
            parentView.animate()
                    .translationY(parentView.getHeight())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Detaching happens at the end of the animation, but the list entry is
                            // removed right away below. A thumbnail that is still sliding out has
                            // no tag, so it is not counted by indexOfSelectedThumb.
                            headerSelectedLl.removeView(parentView);
                        }
                    });
        } else {
            headerSelectedLl.removeView(parentView);
        }

        // The list entry is removed at the thumbnail's position, not by value, because the same
        // ImageModel may be in the list several times.
        imageModel.selectedCount--;
        selectedImageModelList.remove(index);

        if (selectedImageModelList.size() == 0) {
            findViewById(R.id.header_logo_iv).setVisibility(View.VISIBLE);
            deleteAllIv.setVisibility(View.GONE);
        }

        // Only grid cells currently attached to the RecyclerView are updated here.
        for (int i = 0; i < photoRv.getChildCount(); i++) {
            View v = photoRv.getChildAt(i);
            if (v == null || !(v.getTag() instanceof ImageModel))
                continue;

            ImageModel model = (ImageModel) v.getTag();
            if (model.id == imageModel.id) {
                v.setBackground(null);
                TextView tv = v.findViewById(R.id.item_count_tv);
                if (imageModel.selectedCount == 0) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setText(String.valueOf(imageModel.selectedCount));
                }
            }
        }
    }

    /**
     * Counts only tagged children before the view, so the result matches the list position: for
     * children [A, B untagged and sliding out, C], C gets index 1.
     */
    private int indexOfSelectedThumb(View view) {
        int index = 0;
        for (int i = 0; i < headerSelectedLl.getChildCount(); i++) {
            View child = headerSelectedLl.getChildAt(i);
            if (child == view) return index;
            if (child.getTag() != null) index++;
        }
        return -1;
    }

    /**
     * -1 shows the album list in the linear layout; any other value shows that album's photos in
     * the four-column grid and stores it in preSelectedIndex.
     */
    private void updateUI(int albumIndex) {
        if (albumIndex == -1) {
            photoRv.setLayoutManager(linearLayoutManager);
            albumTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_back_up_d, 0);
        } else {
            albumTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_back_down_d, 0);
            preSelectedIndex = albumIndex;
            albumTv.setText(albumModels.get(preSelectedIndex).name);
            photoRv.setLayoutManager(gridLayoutManager);
        }
        // Sets the position without the adapter's own notification, then redraws everything after
        // the layout manager swap.
        photoSelectorAdapter.setSelectedPositionSilently(albumIndex);
        photoSelectorAdapter.notifyDataSetChanged();
    }

    protected void initAdv() {
    }

    /**
     * Handles the layout's button clicks; the next button needs at least one pick.
     */
    public void onBtnClick(View v) {
        if(isOkBtnClicked)return;
        int id = v.getId();
        if (id == R.id.next_fab) {
            Logger.log(TAG, "next_fab ()");
            if (selectedImageModelList.size() > 0) {

                isOkBtnClicked = true;

                showBusyLayer();
                // Starts the collage run; progress arrives in onProgress and completion in
                // onCallback.
                CollageProcessor.start(3, this);
            } else {
                Toast toast = Toast.makeText(this, getString(R.string.str_min_selected_photos, 1), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (id == R.id.btn_home_rate) {
            showBusyLayer();
            ShareUtils.openPlayStore(this);
        } else if (id == R.id.btn_home_instagram) {
            showBusyLayer();
            ShareUtils.openInstagram(this);
        }
    }

    /**
     * Empty here; subclasses receive the picked paths in selection order.
     */
    protected void goEditor(String[] paths) {
    }

    /**
     * Each view may still be null if initUI returned early or has not run yet.
     */
    protected void showBusyLayer() {
        if (progressPb != null)
            progressPb.setVisibility(View.VISIBLE);
        if (progressTv != null)
            progressTv.setVisibility(View.VISIBLE);

        if (headerAppBar != null)
            headerAppBar.animate().alpha(0.1f);
        if (photoRv != null)
            photoRv.animate().alpha(0.1f);
        if (nextFab != null)
            nextFab.animate().alpha(0.1f);
    }

    protected void hideBusyLayer() {
        if (progressPb != null)
            progressPb.setVisibility(View.GONE);
        if (progressTv != null) {
            progressTv.setVisibility(View.GONE);
            // Clears the progress text so a later run does not show a stale "i/n".
            progressTv.setText("");
        }
        if (headerAppBar != null)
            headerAppBar.animate().alpha(1f);
        if (photoRv != null)
            photoRv.animate().alpha(1f);
        if (nextFab != null)
            nextFab.animate().alpha(1f);
    }

    @Override
    public void onCallback(int index) {
        Logger.log(TAG, "onCallback()");

        if (selectedImageModelList.size() > 0) {
            String[] paths = new String[selectedImageModelList.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = selectedImageModelList.get(i).path;
            }
            goEditor(paths);
        }
    }

    /**
     * Returns null here.
     */
    protected Class<?> getActivityClass(int targetIndex) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        myImageLoader.setExitTasksEarly(false);

        if (photoSelectorAdapter != null) {
            photoSelectorAdapter.notifyDataSetChanged();
        }
        isOkBtnClicked = false;
        hideBusyLayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        myImageLoader.setPauseWork(false);
        myImageLoader.setExitTasksEarly(true);

        myImageLoader.flushCache();
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "num of Editor instances:" + EditorActivity.numOfInstances);
        if (EditorActivity.numOfInstances == 0) {
            CollageProcessor.clear(this);
        }
        myImageLoader.closeCache();
        super.onDestroy();
    }

    @Override
    public void onProgress(int index) {
        Logger.log(TAG, "onProgress() progress:" + index);
        if (progressTv.getVisibility() == View.VISIBLE) {
            progressTv.setText(index + "/" + selectedImageModelList.size());
        }

    }
}
