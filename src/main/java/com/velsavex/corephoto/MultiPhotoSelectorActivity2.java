package com.velsavex.corephoto;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.velsavex.corephoto.loader.ImageLoader;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FilePathUtils;
import com.velsavex.corephoto.view.photoselector.CollageProcessor;
import com.velsavex.corephoto.view.photoselector.MultiPhotoSelectorFragment;
import com.velsavex.corephoto.view.photoselector.model.ImageModel;

import java.util.List;

/**
 * The photo picker. Its intent says how to pick: action ACTION_PICK (one photo),
 * ACTION_MULTIPLE_PICK (INTENT_MULTIPLE_PICK_MIN_NUM to INTENT_MULTIPLE_PICK_MAX_NUM photos) or
 * ACTION_MULTIPLE_PICK_FOR_COLLAGE (then a collage button picks the editor), with
 * ACTION_SPECIFIC_FOLDER opening that folder's album. The prepared paths go back as INTENT_PATHS,
 * or on to the ACTION_FORWARD_ACTIVITY class.
 */
public class MultiPhotoSelectorActivity2 extends AppCompatActivity
        implements MultiPhotoSelectorFragment.SelectorCallback, CollageProcessor.ProcessorCallback {
    private static final String TAG = "MultiPhotoSelector";
    private static final int REQUEST_GALLERY_PHOTO = 1;

    protected MultiPhotoSelectorFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_selector);
        if (savedInstanceState == null) {
            createFragment(savedInstanceState);
            Intent intent = getIntent();
            String action = intent.getAction() != null ? intent.getAction() : "ACTION_MULTIPLE_PICK";
            Bundle args = new Bundle();
            args.putString(MultiPhotoSelectorFragment.EXTRA_ACTION, action);
            args.putInt(MultiPhotoSelectorFragment.EXTRA_MAX_COUNT,
                    intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", action.contains("ACTION_MULTIPLE_PICK") ? 15 : 1));
            args.putString(MultiPhotoSelectorFragment.EXTRA_SPECIFIC_PATH, intent.getStringExtra("ACTION_SPECIFIC_FOLDER"));
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            fragment = (MultiPhotoSelectorFragment) getFragmentManager().findFragmentById(R.id.container);
        }
    }

    protected void createFragment(Bundle savedInstanceState) {
        fragment = new MultiPhotoSelectorFragment();
    }

    /**
     * @param collageType 1, 2 or 3, the collage button pressed
     * @return the collage editor for it
     */
    protected Class<?> getActivityClass(int collageType) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideBusyLayer();
        if (fragment != null) {
            fragment.clearOKBtn();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && !fragment.backToHome()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOkClick() {
        onPicked(0);
    }

    /**
     * The collage buttons (android:onClick in frag_multi_photo_selector): 1 grid, 2 shape, 3 free.
     */
    public void onCollageBtnClick(View view) {
        fragment.onCollageBtnClick();
        onPicked(Integer.parseInt(String.valueOf(view.getTag())));
    }

    private void onPicked(int collageType) {
        int minNum = getIntent().getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        if (fragment.getSelectedImageModelList().size() < minNum) {
            AppUtils.showToast(this, getString(R.string.str_min_selected_photos, minNum));
            fragment.clearOKBtn();
            return;
        }
        showBusyLayer();
        CollageProcessor.start(collageType, this);
    }

    @Override
    public void onCallback(int collageType) {
        List<ImageModel> models = fragment.getSelectedImageModelList();
        String[] paths = new String[models.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = models.get(i).path;
        }
        Class<?> target = collageType > 0 ? getActivityClass(collageType)
                : (Class<?>) getIntent().getSerializableExtra("ACTION_FORWARD_ACTIVITY");
        Intent intent = target != null ? new Intent(this, target) : new Intent();
        intent.putExtra("INTENT_PATHS", paths);
        if (target != null) {
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onProgress(int index) {
        Logger.log(TAG, "onProgress() " + index);
    }

    /**
     * Picks one photo with the system's picker instead (the header's gallery button).
     */
    public void pickGalleryPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY_PHOTO && resultCode == RESULT_OK && data != null) {
            String path = FilePathUtils.getPathFromUri(this, data.getData());
            if (path != null) {
                fragment.onGalleryPhotoSelect(path);
            }
        }
    }

    /**
     * Shows the photo full screen; a tap closes it.
     */
    @Override
    public void onShowPreview(Uri photoUri) {
        String path = FilePathUtils.getPathFromUri(this, photoUri);
        if (path == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        imageView.setOnClickListener(v -> dialog.dismiss());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screenPixels = CorePhotoApplication.getScreenWidth(this) * CorePhotoApplication.getScreenHeight(this);
        options.inSampleSize = 1;
        while ((long) (options.outWidth / options.inSampleSize) * (options.outHeight / options.inSampleSize) > 2L * screenPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        ImageLoader.loadFileBitmap(this, path, imageView, null, options);
        dialog.setContentView(imageView);
        dialog.show();
    }

    protected void showBusyLayer() {
        findViewById(R.id.busy_pb).setVisibility(View.VISIBLE);
    }

    protected void hideBusyLayer() {
        findViewById(R.id.busy_pb).setVisibility(View.GONE);
    }
}
