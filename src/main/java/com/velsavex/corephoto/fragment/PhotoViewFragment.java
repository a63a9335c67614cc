/*
 * Shows one photo file in a zoomable ImageViewTouch. onCreate reads the path and sample size from
 * the arguments and prepares RGB_565 decode options and a placeholder bitmap. onCreateView and
 * loadPhoto then pass these to ImageLoader to fill the view. Nothing loads when no path was given,
 * since photoFile stays null.
 */
package com.velsavex.corephoto.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.loader.ImageLoader;
import com.velsavex.corephoto.support.BitmapRecycler;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

public class PhotoViewFragment extends Fragment {

    protected ImageViewTouch photoView;
    private BitmapFactory.Options decodeOptions;
    protected File photoFile;
    private Bitmap placeholderBitmap;

    /**
     * Reloads the photo into an existing view, so onCreateView must already have run. The view's
     * current background goes to BitmapRecycler before the new load starts.
     */
    public void loadPhoto() {
        if (photoFile != null) {
            photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            BitmapRecycler.recycle(photoView.getBackground());

            ImageLoader.loadFileBitmap(getActivity().getApplication(), photoFile.getAbsolutePath(), photoView, placeholderBitmap, decodeOptions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String photoPath = getArguments().getString("BUNDLE_PATH");
        int inSampleSize = getArguments().getInt("BUNDLE_IN_SAMPLE_SIZE");
        if (photoPath != null) {
            photoFile = new File(photoPath);

            // RGB_565 uses 2 bytes per pixel, half of ARGB_8888. An inSampleSize of 4 would cut
            // each dimension to a quarter.
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inSampleSize=inSampleSize;
            placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_empty_photo);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo, container, false);
        photoView = rootView.findViewById(R.id.photo_iv);
        if (photoFile != null) {
            photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            ImageLoader.loadFileBitmap(getActivity().getApplication(), photoFile.getAbsolutePath(), photoView, placeholderBitmap, decodeOptions);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Log.d("PhotoFragment", "onDestroyView()");
        // photoView is null if the view was never created; otherwise its background is handed to
        // BitmapRecycler as the view goes away.
        if (photoView != null) {
            BitmapRecycler.recycle(photoView.getBackground());
        }

        super.onDestroyView();
    }
}
