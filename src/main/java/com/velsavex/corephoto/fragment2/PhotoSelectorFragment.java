/*
 * Lets the user browse device photos by album and pick up to maxSelectCount of them, reporting
 * each change to a PhotoSelectListener. onCreate queries MediaStore once into a list of AlbumModel
 * buckets holding ImageModel entries, then builds a thumbnail loader and a SelectorAdapter around
 * them; onCreateView supplies a RecyclerView that swaps between a list layout for albums and a
 * four-column grid for one album's photos. A single click listener handles album taps, zoom taps
 * and selection toggles, keeping each photo's selectedCount in step with the selectedPhotos list.
 * The adapter's selected position is the shared state: -1 means the album list is shown, and any
 * other value is the open album's index in buckets.
 */
package com.velsavex.corephoto.fragment2;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.loader.ImageLoader;
import com.velsavex.corephoto.loader.ImageUtils;
import com.velsavex.corephoto.loader.MediaThumbnailTask;
import com.velsavex.corephoto.loader.ImageCacheConfig;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FilePathUtils;
import com.velsavex.corephoto.view.photoselector.CollageProcessor;
import com.velsavex.corephoto.view.selector.SelectorAdapter;
import com.velsavex.corephoto.view.photoselector.model.AlbumModel;
import com.velsavex.corephoto.view.photoselector.model.ImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PhotoSelectorFragment extends Fragment {

	private RecyclerView recyclerView;
	private List<AlbumModel> buckets;
    /**
     * Photos in the order they were picked; each entry has selectedCount 1, and both
     * clearSelection and a deselect tap set it back to 0 as the photo leaves the list.
     */
    private List<ImageModel> selectedPhotos;
	private SelectorAdapter adapter;
	/**
	 * Reused by showPhotoDialog for every preview, with inSampleSize recomputed for each image.
	 */
	private BitmapFactory.Options decodeOptions;
	private MediaThumbnailTask imageLoader;
    private Drawable selectedBorder;
	/**
	 * Set to 15 in onCreate; once the list reaches it, only adding is blocked.
	 */
	protected int maxSelectCount;

	private GridLayoutManager gridLayoutManager;
	private LinearLayoutManager listLayoutManager;
	/**
	 * Index of the last album opened, kept while the album list is shown so switchBucket can
	 * reopen it.
	 */
	private int currentBucketPos;
	private int screenWidth;
	private int screenHeight;
	private PhotoSelectListener listener;
	/**
	 * Read from the "SELECT_MODE" argument; 0 keeps at most one photo selected by clearing before
	 * each add.
	 */
	private int selectMode;


	public interface PhotoSelectListener {
		public void onPhotoSelected(List<ImageModel> selectedPhotos, ImageModel selectedPhoto);
		public void onPhotoDeselected(List<ImageModel> selectedPhotos, ImageModel deselectedPhoto);
		public void onBucketChanged(boolean isInTopBucketView, String bucketName);
	}

	/**
	 * Tags carry the model: an AlbumModel tag opens that album only while the album list is shown,
	 * an ImageModel tag on the zoom view opens a preview dialog, and any other ImageModel tag
	 * toggles selection; untagged views are ignored.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() == null) {
				return;
			}
			if (adapter.getSelectedPosition() == -1 && v.getTag() instanceof AlbumModel){
                AlbumModel am = (AlbumModel) v.getTag();
                int position = buckets.indexOf(am);
                setCurrentBucket(position);
			}
            else if (v.getTag() instanceof ImageModel) { // this is image

                 if (v.getId() == R.id.item_zoom_iv) {
                     ImageModel photoModel = (ImageModel) v.getTag();
                     // Builds the photo's content URI from its MediaStore id so the dialog can
                     // resolve a file path from it.
                     Uri photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photoModel.id));
                     showPhotoDialog(photoUri);
                     return;
                 }

                // the limit only blocks adding photos, deselecting stays possible
                if (selectedPhotos.size() >= maxSelectCount && ((ImageModel) v.getTag()).selectedCount == 0) {
                    AppUtils.showToast(getActivity(), getString(R.string.str_exceed_max_selected_photos, maxSelectCount));
                    return;
                }

                ImageModel clickedPhoto = (ImageModel) v.getTag();
				View checkView = v.findViewById(R.id.item_check_iv);
				// The model and the tapped view are marked right away, so the cell shows the
				// border and check mark without waiting for an adapter refresh.
				if (clickedPhoto.selectedCount == 0) { // not selected
					clickedPhoto.selectedCount = 1;
                    v.setBackground(selectedBorder);
                    checkView.setVisibility(View.VISIBLE);

                    // clearSelection runs after the clicked photo is marked but before it is
                    // added, so it resets only earlier picks and the new one stays selected.
                    if (selectMode == 0){
                        clearSelection();
                    }

				    selectedPhotos.add(clickedPhoto);
                    // Receives the screen size and the list size including this photo, e.g. 3 when
                    // it is the third pick.
                    CollageProcessor.process(clickedPhoto,getActivity(),screenWidth,screenHeight,selectedPhotos.size(),null);
                    if (listener != null) listener.onPhotoSelected(selectedPhotos, clickedPhoto);
				} else { // unselect it
					clickedPhoto.selectedCount = 0;
                    v.setBackground(null);
                    checkView.setVisibility(View.GONE);

                    // List removal uses equals and drops the first match.
                    selectedPhotos.remove(clickedPhoto);
                    if (listener != null) listener.onPhotoDeselected(selectedPhotos, clickedPhoto);
				}
			}

		}
	};

	/**
	 * -1 shows the album list in the linear layout and reports a top view with no name; any other
	 * index shows that album's photos in the grid, remembers it in currentBucketPos and reports
	 * the album name. The adapter position is set silently and then a full refresh redraws every
	 * item.
	 */
	private void setCurrentBucket(int bucketPos) {
		if (bucketPos == -1) {
			recyclerView.setLayoutManager(listLayoutManager);
			if (listener != null) listener.onBucketChanged(true,null);
		} else {
			currentBucketPos = bucketPos;
			recyclerView.setLayoutManager(gridLayoutManager);
			if (listener != null) listener.onBucketChanged(false,buckets.get(bucketPos).name);
		}
		adapter.setSelectedPositionSilently(bucketPos);
		adapter.notifyDataSetChanged();
	}

	private void showPhotoDialog(Uri photoUri) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);

		ImageView imageView = new ImageView(getActivity());
		String path = FilePathUtils.getPathFromUri(getActivity(), photoUri);

        // The first pass reads only the image size; the loop then halves both sides, doubling
        // scale, until the pixel count is at most twice the screen's. Example: a 1080x1920 screen
        // allows 4,147,200 pixels, so a 4000x3000 photo (12,000,000) becomes 2000x1500 (3,000,000)
        // after one step, giving inSampleSize 2.
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decodeOptions);
        int imageH = decodeOptions.outHeight;
        int imageW = decodeOptions.outWidth;
        int scale = 1;
        while (imageW * imageH > 2 * (screenWidth*screenHeight)) {
            imageW /= 2;
            imageH /= 2;
            scale *= 2;
        }
        decodeOptions.inSampleSize = scale;
        // Reset so the load below decodes pixels and not just bounds.
        decodeOptions.inJustDecodeBounds = false;
        // Tapping the image closes the dialog, as does touching outside it.
        imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

        ImageLoader.loadFileBitmap(getActivity(),path, imageView, null, decodeOptions);

		dialog.addContentView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		dialog.show();
	}


	/**
	 * Builds buckets from one MediaStore query returning each photo's id, bucket name, bucket id
	 * and orientation, newest modified first. A row with an unseen bucket id creates an
	 * AlbumModel, and every row adds an ImageModel to its album, so photos inside an album keep
	 * the query order.
	 */
	private void loadImageData() {
		long start = System.currentTimeMillis();

		buckets = new ArrayList<AlbumModel>();

		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.ORIENTATION },
				"1) GROUP BY 1,(2", null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int nameIdx = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int bucketIdx = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int photoIdIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int orientIdx = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

                do {
					int bucketId = cursor.getInt(bucketIdx);
					// findBucket scans the list, so each row costs time in proportion to the
					// number of albums found so far.
					AlbumModel album = findBucket(bucketId);
					if (album == null) {
						album = new AlbumModel();
						album.bucketId = bucketId;
						album.name = cursor.getString(nameIdx);
						buckets.add(album);
					}

					ImageModel photo = new ImageModel();
					photo.albumId = bucketId;
					photo.id = cursor.getLong(photoIdIdx);
					photo.orientation = cursor.getInt(orientIdx);
					photo.type = 0;
					album.addImage(photo);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		// Albums are sorted by AlbumModel's own ordering once all rows are read; the photo order
		// inside each album is left as loaded.
		Collections.sort(buckets);
		Logger.log("PhotoSelectorFragment", "loadImageData() time:" + (System.currentTimeMillis() - start));
	}

    /**
     * Returns the first album with the given bucket id, or null when none matches.
     */
    protected AlbumModel findBucket(int bucketId) {
		AlbumModel result = null;
		for (AlbumModel bm : buckets) {
			if (bucketId == bm.bucketId) {
				result = bm;
				break;
			}
		}
		return result;
	}

	/**
	 * Resets selectedCount on each selected photo before emptying the list so no photo outside the
	 * list stays marked, then refreshes the adapter to clear borders and check marks; the listener
	 * is not called.
	 */
	public void clearSelection(){
        Iterator<ImageModel> iterator = selectedPhotos.iterator();
        ImageModel tmp;
        while (iterator.hasNext()){
            tmp = iterator.next();
            tmp.selectedCount = 0;
        }
        selectedPhotos.clear();
        adapter.notifyDataSetChanged();
    }


    public void setListener(PhotoSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns true only while the album list is shown; inside an album it goes back to the list
	 * and returns false.
	 */
	public boolean handleBackPress(){
        if (adapter.getSelectedPosition() != -1){
            switchBucket();
        }else{
            return true;
        }
		return false;
	}

    /**
     * Toggles between the album list and the last opened album and returns the new position, -1
     * for the list. Before any album has been opened currentBucketPos is 0, so switching from the
     * list opens the first album.
     */
    public int switchBucket(){
        int currentSelectedPosition = adapter.getSelectedPosition();
        int newSelectedPosition = currentSelectedPosition ==-1?currentBucketPos:-1;
        setCurrentBucket(newSelectedPosition);
        return newSelectedPosition;
    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        selectedPhotos = new ArrayList<ImageModel>();
        maxSelectCount = 15;

		gridLayoutManager = new GridLayoutManager(getActivity(),4);
		listLayoutManager = new LinearLayoutManager(getActivity());
        selectMode = getArguments().getInt("SELECT_MODE");

		// Decode size for the loader's thumbnails; the variable is later reused for the adapter's
		// cell size.
		int photoSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);

		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		screenWidth = CorePhotoApplication.getScreenWidth(getActivity());
        screenHeight = CorePhotoApplication.getScreenHeight(getActivity());

		ImageCacheConfig cacheSetup = new ImageCacheConfig(getActivity(),"myimageloader");
		cacheSetup.setMemoryCachePercent(0.25F);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        imageLoader = new MediaThumbnailTask(getActivity(), photoSize,options);
		imageLoader.setLoadingImage(R.drawable.default_empty_photo);
		imageLoader.addImageCache(getFragmentManager(), cacheSetup);

        // The adapter gets a quarter of the screen width per cell, matching the four-column grid,
        // while the loader keeps its thumbnail dimension.
        photoSize = screenWidth/4;

        // Runs the MediaStore query on the thread calling onCreate, the main thread, and logs how
        // long it took.
        loadImageData();
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NoticiaText-Regular.ttf");


		adapter = new SelectorAdapter(imageLoader, getActivity(), itemClickListener, buckets, photoSize, true);
        adapter.setTypeface(tf);
        selectedBorder = getResources().getDrawable(R.drawable.selected_photo_border);
        adapter.setSelectedBackground(selectedBorder);
        // An empty device still gets an adapter; only a centered toast is added.
        if (buckets.size() == 0){
            Toast toast = Toast.makeText(getActivity(), "No photos found in your device", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        // Starts with the list layout used for albums.
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 2 is RecyclerView.SCROLL_STATE_SETTLING, the fling phase; loads pause then
                // unless ImageUtils.isPauseDisabled returns true, and any other state resumes
                // them.
                if (newState == 2) { //fling==2,touch==1
                    if (ImageUtils.isPauseDisabled()) {
                        return;
                    }
                    imageLoader.setPauseWork(true);

                } else {
                    imageLoader.setPauseWork(false);
                }
            }
        });

		return recyclerView;
	}
	@Override
	public void onDestroyView() {
		// A LayoutManager can be attached to only one RecyclerView, so detaching it lets the same
		// managers serve the RecyclerView built when the view is recreated.
		recyclerView.setLayoutManager(null);
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		// The cache is closed only when the fragment itself is destroyed, since the loader
		// outlives view rebuilds.
		imageLoader.closeCache();
		super.onDestroy();
	}


	@Override
	public void onPause() {
		super.onPause();
		// The pause is lifted so pending loads are not left paused while setExitTasksEarly asks
		// them to end, and the cache is then flushed.
		imageLoader.setPauseWork(false);
		imageLoader.setExitTasksEarly(true);
		imageLoader.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Undoes the early-exit flag set in onPause and redraws items whose loads may have ended
		// early.
		imageLoader.setExitTasksEarly(false);
		if (adapter != null) adapter.notifyDataSetChanged();
	}
}
