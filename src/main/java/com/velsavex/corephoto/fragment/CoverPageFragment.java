/*
 * One page of the home cover pager. onCreate reads the drawable id, app name, page index, screen
 * size and sample size from the arguments, and onCreateView decodes a cover image for the
 * ImageView. Page 0 prefers a saved cover file over the bundled drawable, and other pages also
 * show the app name. Tapping the image asks the parent HomeCoverFragment to show its controls, so
 * this fragment must be hosted as that fragment's child.
 */
package com.velsavex.corephoto.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.support.AppUtils;

import java.io.File;

public class CoverPageFragment extends Fragment {
    private int resourceId;
    private String appName;
    private int index;
    private int inSampleSize;
    private int screenWidth;
    private int screenHeight;

    public CoverPageFragment() {
        super();
    }

    /**
     * Decodes resourceId downsampled by initSampleSize; for example, 2 gives half the width and
     * half the height. It uses 4-byte ARGB_8888 pixels on large-memory devices and 2-byte RGB_565
     * pixels otherwise, including when the fragment is not attached to an activity.
     */
    private Bitmap loadBitmap(int initSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = initSampleSize;
        if (getActivity()!=null &&CorePhotoApplication.isLargeMem(getActivity())){
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }else{
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        return BitmapFactory.decodeResource(getResources(), resourceId, options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceId = getArguments().getInt("BUNDLE_RESOURCE_ID");
        appName = getArguments().getString("BUNDLE_APP_NAME");
        index = getArguments().getInt("BUNDLE_INDEX");
        screenWidth = getArguments().getInt("BUNDLE_SCREEN_W");
        screenHeight = getArguments().getInt("BUNDLE_SCREEN_H");
        inSampleSize = getArguments().getInt("BUNDLE_IN_SAMPLE_SIZE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_home_cover, container, false);
        ImageView iv = rootView.findViewById(R.id.cover_page_iv);

        Bitmap bm;
        if(index==0){
            // A hidden .cover.jpg in the app's private files dir overrides the default first
            // cover. It is scaled against the full screen width and half the screen height.
            File coverFile = new File(getActivity().getFilesDir(), ".cover.jpg");
            if(coverFile.exists())
                bm = AppUtils.loadScaledBitmap(coverFile.getAbsolutePath(), screenWidth, screenHeight / 2);
            else
                bm=loadBitmap(inSampleSize);
        }else{
            bm=loadBitmap(inSampleSize);

            TextView tv = rootView.findViewById(R.id.cover_page_tv);
            tv.setText(appName);
        }

        iv.setImageBitmap(bm);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeCoverFragment f = (HomeCoverFragment) getParentFragment();
                f.showControlsBriefly();
            }
        });
        return rootView;
    }
}
