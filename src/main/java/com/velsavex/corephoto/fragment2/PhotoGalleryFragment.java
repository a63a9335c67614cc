/*
 * Two-column grid of the JPEG files in the app's root folder; tapping a cell opens that photo
 * through the HomeEditorActivity host. The photo list is loaded in onCreate, before any view
 * exists, so it outlives view recreation. The adapter is created in onViewCreated but is set on
 * the grid only after the first layout pass, when the grid width is known and the cell size can be
 * worked out. refreshPhotos reloads from disk, replaces the list contents in place and notifies
 * the adapter. onDestroyView drops the grid, adapter and ad but keeps the list.
 */
package com.velsavex.corephoto.fragment2;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.adapter.GalleryAdapter2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryFragment extends Fragment
{
    private BannerAd adManager;

    protected GridView gridView;
    protected BaseAdapter adapter;
    /**
     * Declared as Object but filled in this class only with File values, which the click handler
     * casts back to File.
     */
    protected List<Object> photos;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        final HomeEditorActivity activity = (HomeEditorActivity) getActivity();
        // The toolbar becomes the action bar, with the up arrow shown when an action bar exists.
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null)
        {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        gridView = view.findViewById(R.id.photo_gv);
        // Nested scrolling on a GridView is available only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            gridView.setNestedScrollingEnabled(true);
        }

        // The adapter is created now but attached only in applyItemSize, so the grid stays empty
        // until the first layout.
        adapter = createAdapter();

        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @TargetApi(16)
                    @Override
                    public void onGlobalLayout()
                    {
                        int itemMargin = getResources().getDimensionPixelOffset(R.dimen.gallery_item_space_size);
                        // Two cells share the width minus one margin; for example, a 1080 px grid
                        // with a 12 px margin gives (1080 - 12) / 2 = 534 px, and integer division
                        // drops any odd pixel.
                        int itemSize = (gridView.getWidth() - itemMargin) / 2;

                        // The listener is removed on its first call so the size is worked out and
                        // applied once; the removal method was renamed in API 16, hence the two
                        // branches.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            gridView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else
                        {
                            gridView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        applyItemSize(itemSize);
                    }
                });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The grid position indexes directly into photos, so the grid order has to match
                // the list order.
                File photo = (File) photos.get(position);
                activity.goPhoto(photo);
            }
        });

        // init ad
        adManager = new BannerAd(getActivity(), R.id.adv_ll);
    }

    private List<File> loadJpegFiles()
    {
        List<File> files = new ArrayList<File>();

        // listFilesSorted may return null, and null entries or files that no longer exist are
        // skipped; the result is never null but may be empty.
        List<File> sourceFiles = AppUtils.listFilesSorted(AppUtils.getInstance().getRootFolder(), ".jpg");
        if (sourceFiles != null)
        {
            for (File f : sourceFiles)
            {
                if (f == null)
                    continue;
                if (f.exists())
                    files.add(f);
            }
        }
        return files;
    }

    public void refreshPhotos()
    {
        List<File> photos = loadJpegFiles();
        // Before onViewCreated and after onDestroyView the adapter is null and nothing is reloaded
        // into the list.
        if (adapter != null)
        {
            // The list is replaced only when the number of files differs; with an equal count the
            // current contents stay as they are.
            if (photos.size() != this.photos.size())
            {
                this.photos.clear();
                this.photos.addAll(photos);
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void applyItemSize(int size)
    {
        ((GalleryAdapter2) adapter).setItemSize(size);
        gridView.setAdapter(adapter);
    }

    protected BaseAdapter createAdapter()
    {
        return new GalleryAdapter2(getActivity(), photos)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // Entries of filesWithAd are cast to File here, so every entry in that list must
                // be a File.
                File file = (File) filesWithAd.get(position);
                return renderPhotoView(convertView, parent, file);
            }
        };

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // load data
        photos = new ArrayList<Object>();
        // Loading here rather than in onCreateView keeps one list across view recreation.
        photos.addAll(loadJpegFiles());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_photo_gallery, container, false);
    }

    @Override
    public void onDestroyView()
    {
        Logger.log("PhotoGalleryFragment", "onDestroyView()");

        if (adManager != null)
        {
            adManager.destroy();
            adManager = null;
        }

        // Dropping the view-bound fields lets refreshPhotos see a null adapter until the next view
        // is built.
        gridView = null;
        adapter = null;

        super.onDestroyView();
    }
}
