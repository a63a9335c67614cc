/*
 * Shows saved images of one file type from the app's root folder in a two-column grid and opens
 * the selected one. The file list is filled only once storage permission is granted, either at
 * creation or after the permission result. Two static fields, selectedIndex and shouldRefresh, are
 * shared with other code; shouldRefresh makes onResume reload the list. The adapter, target
 * activity classes and grid sizing are protected hooks that return null or do nothing in this
 * class.
 */
package com.velsavex.corephoto;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.EditorLauncher;
import com.velsavex.corephoto.support.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends AppCompatActivity {
    protected static final String TAG = "GalleryActivity";

    protected static final int MODE_MULTI_PHOTO_SELECTOR = 401;
    protected static final int MODE_PHOTO = 402;

    /**
     * Items are held as Object. goPhotoActivity casts each clicked position to File, so anything
     * stored at a clickable position must be a File.
     */
    protected List<Object> filesWithAd;
    protected int adIndex;
    protected GridView photoGv;
    protected BaseAdapter gridAdapter;

    public static int selectedIndex;
    public static boolean shouldRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        photoGv = findViewById(R.id.photo_gv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            photoGv.setNestedScrollingEnabled(true);
        }

        filesWithAd = new ArrayList<>();
        gridAdapter = getBaseAdapter();

        // The grid has no width until its first layout. The listener removes itself so that it
        // runs once, then reports the cell width. For example, a 1080 px grid with a 24 px gap
        // gives (1080 - 24) / 2 = 528 px per cell.
        photoGv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                int spaceWidth = getResources().getDimensionPixelOffset(R.dimen.gallery_item_space_size);
                // Two columns per row
                int width = (photoGv.getWidth() - spaceWidth) / 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    photoGv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    photoGv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                Logger.log(TAG, "onGlobalLayout");
                onGridSizeFixed(width);
            }
        });

        photoGv.setOnItemClickListener((parent, view, position, id) -> goPhotoActivity(position, false));
        initAdv();

        populateFilesIfPermitted();
    }

    protected void initAdv() {

    }

    public void onBtnClick(View v) {
        if (v.getId() == R.id.btn_gallery_camera) {
            try {
                // The camera activity's class is named in a string resource and loaded by
                // reflection. If loading fails, the stack trace is printed and finish() still
                // closes the gallery.
                Class clazz = Class.forName(getString(R.string.activity_gallery_camera));
                Intent intent = new Intent(this, clazz);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    protected void onGridSizeFixed(int width) {

    }

    protected BaseAdapter getBaseAdapter() {
        return null;
    }

    protected void goPhotoActivity(int position, boolean goAfterEdit) {
        // The click position indexes filesWithAd directly. The position, the File and the
        // after-edit flag are all passed as extras.
        File file = (File) filesWithAd.get(position);
        Intent intent = new Intent(this, getActivityClass(MODE_PHOTO));
        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_FILE", file);
        intent.putExtra("INTENT_IS_AFTER_EDIT", goAfterEdit);
        startActivity(intent);
    }

    protected Class<?> getActivityClass(int mode) {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu appears only when there is at least one file. populateFilesIfPermitted calls
        // invalidateOptionsMenu so this check runs again after loading.
        if (filesWithAd != null && filesWithAd.size() > 0) {
            getMenuInflater().inflate(R.menu.activity_gallery, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_slideshow) {
            goSlideshowActivity();
        } else if (id == R.id.menu_collage) {
            // shouldRefresh is set before the collage picker opens, so the list reloads when the
            // user returns.
            shouldRefresh = true;
            goCollageActivity();
        }

        return true;
    }

    private void goCollageActivity() {
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_PHOTO_SELECTOR));
        // The picker allows 1 to 15 photos and is limited to the app's root folder.
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
        intent.putExtra("ACTION_SPECIFIC_FOLDER", AppUtils.getInstance().getRootFolder().getAbsolutePath());
        intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        startActivity(intent);
    }

    protected void goSlideshowActivity() {
        EditorLauncher.openAppWithFile(this, AppUtils.getInstance().getRootFolder(), "com.velsavex.photoslideshow");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionHelper.hasPermissions(this)) {
            populateFilesIfPermitted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume() shouldRefresh:" + shouldRefresh);
        // shouldRefresh is not cleared here, so every later resume also reloads until other code
        // resets it.
        if (shouldRefresh) {
            populateFilesIfPermitted();
            gridAdapter.notifyDataSetChanged();
        }
    }

    protected String getFileType() {
        return ".jpg";
    }

    /**
     * With permission, loads files, refreshes the grid and rebuilds the menu. Without it, asks for
     * permission, and loading then continues in onRequestPermissionsResult.
     */
    private void populateFilesIfPermitted() {
        if (PermissionHelper.hasPermissions(this)) {
            populateFiles();
            gridAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        } else {
            PermissionHelper.requestPermissions(this, false);
        }
    }

    protected void populateFiles() {
        // Clearing first stops repeated calls from adding duplicates. A null result leaves the
        // list empty, and entries that are null or no longer exist are skipped.
        filesWithAd.clear();
        List<File> rawFiles = AppUtils.listFilesSorted(AppUtils.getInstance().getRootFolder(), getFileType());
        if (rawFiles != null) {
            for (File file : rawFiles) {
                if (file != null && file.exists()) {
                    filesWithAd.add(file);
                }
            }
        }
    }
}
