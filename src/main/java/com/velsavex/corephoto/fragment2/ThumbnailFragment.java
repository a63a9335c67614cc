/*
 * Shows photo thumbnails for a HomeEditorActivity, either as a horizontal strip or as a
 * three-column vertical grid. The adapter and both layout managers are created once in onCreate
 * and attached to each new RecyclerView in onViewCreated. selectedCount is the shared state: it is
 * passed to the adapter and decides whether the clear and expand buttons or the logo are shown. A
 * thumbnail whose tag is an ImageSource opens the editor when tapped.
 */
package com.velsavex.corephoto.fragment2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.view.adapter.PhotoThumbAdapter;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ThumbnailFragment extends Fragment {
	private View clearButton;
	private View collapseButton;
	private PhotoThumbAdapter adapter;
	private RecyclerView.LayoutManager gridLayoutManager;
	private RecyclerView.LayoutManager linearLayoutManager;
	private RecyclerView recyclerView;
	private View expandButton;
	private View logoView;
	private int selectedCount;

	public int getSelectedCount() {
		return this.selectedCount;
	}

	/**
	 * Needs onViewCreated to have run, because it touches the adapter and the button views. A
	 * count of 0 or less hides the buttons and shows the logo.
	 */
	public void updateSelectedCount(int count) {
		this.selectedCount = count;
		this.adapter.loadOperations(count);
		if (count > 0) {
			this.clearButton.setVisibility(View.VISIBLE);
			this.expandButton.setVisibility(View.VISIBLE);
			this.logoView.setVisibility(View.GONE);
		} else {
			this.clearButton.setVisibility(View.INVISIBLE);
			this.expandButton.setVisibility(View.INVISIBLE);
			this.logoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Collapsing shows the clear and expand buttons again only when something is selected. With no
	 * selection, they keep their previous visibility.
	 */
	public void setExpanded(boolean expanded) {
		if (expanded) {
			this.recyclerView.setLayoutManager(gridLayoutManager);
			OverScrollDecoratorHelper.setUpOverScroll(this.recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
			this.clearButton.setVisibility(View.GONE);
			this.expandButton.setVisibility(View.GONE);
			this.collapseButton.setVisibility(View.VISIBLE);
			return;
		}
		this.recyclerView.setLayoutManager(linearLayoutManager);
		OverScrollDecoratorHelper.setUpOverScroll(this.recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
		this.collapseButton.setVisibility(View.GONE);
		if (this.selectedCount > 0) {
			this.clearButton.setVisibility(View.VISIBLE);
			this.expandButton.setVisibility(View.VISIBLE);
		}
	}

	public void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		// The null check keeps the existing adapter and layout managers if onCreate runs again on
		// the same instance.
		if (this.adapter == null) {
			this.gridLayoutManager = new GridLayoutManager(getActivity(), 3);
			this.linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
			this.adapter = new PhotoThumbAdapter((HomeEditorActivity) getActivity(), new View.OnClickListener() {
				public void onClick(View view) {
					if (view.getTag() != null && (view.getTag() instanceof ImageSource)) {
						((HomeEditorActivity) ThumbnailFragment.this.getActivity()).goEditor((ImageSource) view.getTag());
					}
				}
			});
		}
	}

	@Nullable
	public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
		return layoutInflater.inflate(R.layout.frag_photo_thumb, viewGroup, false);
	}

	/**
	 * A LayoutManager can belong to only one RecyclerView at a time. Detaching it here lets the
	 * managers created once in onCreate be attached to the next view.
	 */
	public void onDestroyView() {
		if (this.recyclerView != null) {
			this.recyclerView.setAdapter(null);
			this.recyclerView.setLayoutManager(null);
			this.recyclerView = null;
		}
		super.onDestroyView();
	}

	public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
		super.onViewCreated(view, bundle);
		this.clearButton = view.findViewById(R.id.btn_clear);
		this.expandButton = view.findViewById(R.id.btn_expand);
		this.collapseButton = view.findViewById(R.id.btn_collapse);
		this.logoView = view.findViewById(R.id.header_logo_iv);
		this.recyclerView = view.findViewById(R.id.collage_grid_rv);
		// The button views must be found before setExpanded runs, because it changes their
		// visibility. Starting collapsed attaches the horizontal manager before the adapter is
		// set.
		setExpanded(false);
		this.adapter.loadOperations(this.selectedCount);
		this.recyclerView.setAdapter(this.adapter);
	}
}
