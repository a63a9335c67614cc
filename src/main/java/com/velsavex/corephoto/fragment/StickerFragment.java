package com.velsavex.corephoto.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.sticker.StickerAdapter;

/**
 * One page of the sticker picker: a four-column grid of one folder's stickers, sharing the
 * selection of its parent StickerEditorFragment.
 */
public class StickerFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        String folderName = getArguments().getString("BUNDLE_FOLDER_NAME");
        String[] stickers = getArguments().getStringArray("BUNDLE_STICKERS");
        StickerEditorFragment parent = (StickerEditorFragment) getParentFragment();
        if (stickers != null && stickers.length > 0) {
            recyclerView.setAdapter(new StickerAdapter(this, parent.getSelectionMap(), parent.getMaxSelection(), folderName, stickers));
        }
        return recyclerView;
    }

    public void updateSelectedCount(int total) {
        ((StickerEditorFragment) getParentFragment()).updateSelectedCount(total);
    }
}
