/*
 * Multi-photo selector that builds its own fragment subclass and maps request codes 1, 2 and 3 to
 * three collage editor screens. The fragment creates its banner ad 200 ms after initAdv, and only
 * if it is still attached and has a view. It destroys the banner when its view goes away.
 */
package com.velsavex.photolib;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.velsavex.corephoto.ads.BannerAd;

public class MultiPhotoSelectorActivity extends com.velsavex.corephoto.MultiPhotoSelectorActivity2 {
	

	@Override
	protected void createFragment(Bundle savedInstanceState) {
		// savedInstanceState is passed in as the new fragment's argument bundle.
		fragment = (MultiPhotoSelectorFragment) Fragment.instantiate(this, MultiPhotoSelectorFragment.class.getName(), savedInstanceState);
	}

	@Override
	protected Class<?> getActivityClass(int requestCode) {
		switch (requestCode) {
			case 1:
				return CollageDEditorActivity.class;
			case 2:
				return CollageSEditorActivity.class;
			case 3:
				return CollageFEditorActivity.class;
			default:
				return null;
		}
	}

	/**
	 * Fragment that ties its banner's lifetime to its view rather than to the fragment itself.
	 */
	public static class MultiPhotoSelectorFragment extends com.velsavex.corephoto.view.photoselector.MultiPhotoSelectorFragment {
		private BannerAd myBannerAd;

		@Override
		protected void initAdv(final View view) {
			// Nothing is scheduled if the fragment is already detached.
			if(getActivity() != null) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// In the 200 ms before this runs, the fragment may detach or lose its
						// view, so the banner is then not created.
						if(getActivity() == null || getView() == null) {
							return;
						}
						myBannerAd = new BannerAd(getActivity(), view.findViewById(R.id.adv_ll));
					}
				}, 200);
			}
		}

		@Override
		public void onDestroyView() {
			// Freed with the view, because the banner was built from a child of that view.
			if(myBannerAd != null) {
				myBannerAd.destroy();
				myBannerAd = null;
			}
			super.onDestroyView();
		}
	}
}
