package com.velsavex.corephoto.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.sticker.StickerPagerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sticker picker shown over the editor: one page per sticker folder, a selection shared by all
 * pages and limited to MAX_STICKER_COUNT; Done hands the chosen asset paths to the listener.
 */
public class StickerEditorFragment extends Fragment implements View.OnClickListener {

    public interface OnStickerAddedListener {
        void onStickerAdded(String[] paths);
    }

    private OnStickerAddedListener stickerAddedListener;
    private final ArrayMap<String, List<String>> selectionMap = new ArrayMap<>();
    private int maxSelection;
    private TextView countTv;

    public void setOnStickerAddedListener(OnStickerAddedListener listener) {
        this.stickerAddedListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_sticker_editor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        maxSelection = getArguments() != null ? getArguments().getInt("MAX_STICKER_COUNT", 1) : 1;
        selectionMap.clear();
        countTv = view.findViewById(R.id.sticker_count_tv);
        updateSelectedCount(0);
        view.findViewById(R.id.action_cancel).setOnClickListener(this);
        view.findViewById(R.id.action_done).setOnClickListener(this);

        // Each tab icon thumbs/stickers/menu/<folder>.png names a folder of stickers.
        String[] folders;
        try {
            folders = getActivity().getAssets().list("thumbs/stickers/menu");
        } catch (IOException e) {
            folders = new String[0];
        }
        ViewPager pager = view.findViewById(R.id.sticker_pager);
        pager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), getActivity(), folders));
    }

    public ArrayMap<String, List<String>> getSelectionMap() {
        return selectionMap;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public void updateSelectedCount(int total) {
        if (countTv != null) {
            countTv.setText(total + " / " + maxSelection);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_done && stickerAddedListener != null) {
            List<String> paths = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : selectionMap.entrySet()) {
                for (String sticker : entry.getValue()) {
                    paths.add("thumbs/stickers/" + entry.getKey() + "/" + sticker);
                }
            }
            if (paths.size() > 0) {
                stickerAddedListener.onStickerAdded(paths.toArray(new String[0]));
            }
        }
        selectionMap.clear();
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
