/*
 * Pager adapter that gives one StickerFragment page per entry in stickerFolders. Each entry
 * carries a ".png" suffix, which is stripped to get the asset folder under thumbs/stickers. A
 * page's file list is read from assets once, sorted by the number before the first dot, and cached
 * by position. The list is then put, together with the folder name, into the new fragment's
 * arguments.
 */
package com.velsavex.corephoto.sticker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.fragment.StickerFragment;
import com.velsavex.corephoto.logging.Logger;

import java.util.Arrays;
import java.util.Comparator;

public class StickerPagerAdapter extends FragmentPagerAdapter
{
	private String[] stickerFolders;
    private Context context;

	/**
	 * Keyed by page position; a failed load stores nothing, so it is tried again on the next call.
	 */
	private ArrayMap<Integer, String[]> stickerCache;

    public StickerPagerAdapter(FragmentManager fm, Context context, String[] stickerFolders)
    {
        super(fm);
        this.context = context;

        this.stickerFolders = stickerFolders;
        stickerCache = new ArrayMap<>(stickerFolders.length);
    }

    private String stripPngSuffix(String path)
    {
        // The name must contain ".png", or lastIndexOf returns -1 and substring throws; for
        // example "cats.png" becomes "cats".
        return path.substring(0, path.lastIndexOf(".png"));
    }

    private String[] loadStickers(int position)
    {
        if (stickerCache.get(position) == null)
        {
            try
            {
                String folderName = stripPngSuffix(stickerFolders[position]);

                String[] stickers = context.getAssets().list("thumbs/stickers/" + folderName);
                // sticker files are named by number, sort them numerically
                Arrays.sort(stickers, new Comparator<String>()
                {
                    @Override
                    public int compare(String lhs, String rhs)
                    {
                        // Compares numbers, not strings: "10.png" against "9.png" gives 10 - 9 =
                        // 1, so 9 comes first. A name with no dot or with a non-numeric prefix
                        // throws, the exception is caught below and nothing is cached.
                        int i1 = Integer.parseInt(lhs.substring(0, lhs.indexOf(".")));
                        int i2 = Integer.parseInt(rhs.substring(0, rhs.indexOf(".")));
                        return (i1 - i2);
                    }
                });

                stickerCache.put(position, stickers);
            }
            catch (Exception e)
            {
                // After a failure this method returns null, and getItem passes that null array
                // into the bundle.
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return stickerCache.get(position);
    }

    @Override
    public int getCount()
    {
        return stickerFolders.length;
    }

    @Override
    public Fragment getItem(int position)
    {
        String[] stickers = loadStickers(position);
        // The folder name comes from stickerFolders rather than the cache, so it is set even when
        // the sticker list failed to load.
        String folderName = stripPngSuffix(stickerFolders[position]);

        Fragment fragment = new StickerFragment();

        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_FOLDER_NAME", folderName);
        bundle.putStringArray("BUNDLE_STICKERS", stickers);
        Logger.log("StickerPagerAdapter", "getItem() folderName:" + stickerFolders[position]);
        fragment.setArguments(bundle);
        return fragment;
    }
}
