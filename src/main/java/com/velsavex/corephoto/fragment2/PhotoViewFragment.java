/*
 * Shows every existing .jpg in the app's root folder in a swipeable pager, starting at the file
 * passed in the arguments, with a menu for sharing, setting as, deleting and getting info on the
 * photo on screen. onCreate builds the file list and start index, and onViewCreated hands that
 * same list to the pager adapter. onCreateOptionsMenu prepares the share intent. currentFile is
 * the state they all share: onPageSelected moves it to the visible page and refreshes the share
 * intent, and every menu action reads it. Each page is a separate fragment built from the file's
 * path and a sample size that halves resolution when memory is tight.
 */
package com.velsavex.corephoto.fragment2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.ShareUtils2;
import com.velsavex.corephoto.view.ButtonDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewFragment extends Fragment {
	private List<File> photoFiles;

	private File currentFile;

	private int startIndex;

	private ViewPager pager;

	private ShareActionProvider shareProvider;

	private Intent shareIntent;

	private BannerAd adView;

	/**
	 * Reads only the image bounds, so no pixels are decoded and the dialog shows size, file length
	 * and path. If BitmapFactory can't read the file, the dimensions come out as -1.
	 */
	private void showPhotoInfo() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(this.currentFile.getAbsolutePath(), options);
		String message = options.outWidth + "x" + options.outHeight + "   " + AppUtils.formatFileSize(this.currentFile.length()) + "\n" + this.currentFile.getAbsolutePath();
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle(R.string.photo_info);
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Callers check that shareProvider is non-null first. The same intent object is updated on
	 * every page change, so its stream extra always points at the latest file passed in.
	 */
	private void attachShareData(Intent intent, File file) {
		intent.putExtra("android.intent.extra.STREAM", ShareUtils2.getShareUri(getActivity(), file));
		intent.putExtra("android.intent.extra.TEXT", getString(R.string.instagram_tag));
		this.shareProvider.setShareIntent(intent);
	}

	/**
	 * Opens a chooser for apps that accept image data, granting them read access to the shared
	 * URI. Any failure to start it is caught and reported with a toast instead of being thrown.
	 */
	private void setAs() {
		Uri fromFile = ShareUtils2.getShareUri(getActivity(), this.currentFile);
		Intent intent = new Intent("android.intent.action.ATTACH_DATA");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(fromFile, "image/jpg");
		intent.putExtra("mimeType", "image/jpg");
		try {
			startActivity(Intent.createChooser(intent, "Set As"));
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(getActivity(), "This operation is not supported.");
		}
	}

	@SuppressLint({"HandlerLeak"})
	private void confirmDelete() {
		// The handler acts only when arg1 is BUTTON_POSITIVE. The MediaStore record is removed and
		// the screen closed only if File.delete() succeeded. A failed delete leaves everything as
		// it was.
		new ButtonDialogBuilder(getActivity(), R.string.title_warning, R.string.str_message_delete, android.R.string.cancel, android.R.string.ok, Message.obtain(new Handler() {
			public void handleMessage(Message message) {
				switch (message.arg1) {
					case DialogInterface.BUTTON_POSITIVE:
						String absolutePath = PhotoViewFragment.this.currentFile.getAbsolutePath();
						if (PhotoViewFragment.this.currentFile.delete()) {
							AppUtils.deleteMediaRecord(PhotoViewFragment.this.getActivity(), absolutePath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							PhotoViewFragment.this.getActivity().onBackPressed();
							return;
						}
						return;
					default:
						return;
				}
			}
		})).show();
	}

	/**
	 * Keeps only non-null files that still exist. The argument file is then looked up by
	 * File.equals, which compares paths. If it isn't in the list, the pager starts at index 0 and
	 * currentFile becomes the first photo, or null when the folder has none.
	 */
	public void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		this.photoFiles = new ArrayList();
		List<File> listFilesSorted = AppUtils.listFilesSorted(AppUtils.getInstance().getRootFolder(), ".jpg");
		if (listFilesSorted != null) {
			for (File file : listFilesSorted) {
				if (file != null && file.exists()) {
					this.photoFiles.add(file);
				}
			}
		}
		this.currentFile = (File) getArguments().getSerializable("BUNDLE_FILE");
		this.startIndex = this.photoFiles.indexOf(this.currentFile);
		if (this.startIndex == -1) {
			this.startIndex = 0;
			this.currentFile = this.photoFiles.isEmpty() ? null : this.photoFiles.get(0);
		}
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.activity_photo, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
		try {
			this.shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share));
			this.shareIntent = new Intent("android.intent.action.SEND");
			this.shareIntent.setType("image/*");
			if (this.shareProvider == null || this.currentFile == null) {
				Logger.warn("PhotoViewFragment", "ShareActionProvider is null");
			} else {
				attachShareData(this.shareIntent, this.currentFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
		return layoutInflater.inflate(R.layout.frag_photo_view, viewGroup, false);
	}

	public void onDestroy() {
		Logger.debug("PhotoViewFragment", "onDestroy()");
		super.onDestroy();
	}

	/**
	 * Relies on onViewCreated having set pager. Clearing the adapter releases the child page
	 * fragments before the view goes away.
	 */
	public void onDestroyView() {
		Logger.debug("PhotoViewFragment", "onDestroyView()");
		if (this.adView != null) {
			this.adView.destroy();
			this.adView = null;
		}
		this.pager.setAdapter(null);
		this.pager = null;
		super.onDestroyView();
	}

	/**
	 * Every action needs a current file, so with an empty folder no item does anything. It returns
	 * false in all cases, including handled items.
	 */
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		FragmentActivity activity = getActivity();
		if (this.currentFile != null) {
			if (itemId == R.id.btn_instagram) {
				ShareUtils2.shareToInstagram(activity, this.currentFile, "image/*");
			} else if (itemId == R.id.btn_facebook) {
				ShareUtils2.shareToFacebook(activity, this.currentFile, "image/*");
			} else if (itemId == R.id.btn_whatsapp) {
				ShareUtils2.shareToWhatsapp(activity, this.currentFile, "image/*");
			} else if (itemId == R.id.btn_twitter) {
				ShareUtils2.shareToTwitter(activity, this.currentFile, "image/*");
			} else if (itemId == R.id.btn_messenger) {
				ShareUtils2.shareToMessenger(activity, this.currentFile, "image/*");
			} else if (itemId == R.id.btn_share) {
				ShareUtils2.shareGenericChooser(activity, this.currentFile, "image/*");
			} else if (itemId == R.id.btn_set_as) {
				setAs();
			} else if (itemId == R.id.btn_delete) {
				confirmDelete();
			} else if (itemId == R.id.btn_info) {
				showPhotoInfo();
			}
		}
		return false;
	}

	/**
	 * The activity must be an EditorActivity, because its toolbar becomes the support action bar.
	 * A sample size of 2 under memory trimming makes each page decode its photo at half width and
	 * half height.
	 */
	public void onViewCreated(View view, @Nullable Bundle bundle) {
		int inSampleSize;
		super.onViewCreated(view, bundle);
		EditorActivity activity = (EditorActivity) getActivity();
		activity.setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
		if (activity.getSupportActionBar() != null) {
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setHasOptionsMenu(true);
		if (CorePhotoApplication.isTrimMem(activity)) {
			inSampleSize = 2;
		} else {
			inSampleSize = 1;
		}
		this.pager = view.findViewById(R.id.photos_pager);
		// The adapter gets the same list object as photoFiles, so positions in the pager and in
		// photoFiles match.
		this.pager.setAdapter(new PhotoPagerAdapter(getChildFragmentManager(), this.photoFiles, inSampleSize));
		this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				Logger.debug("PhotoViewFragment", "onPageSelected() position:" + position);
				// The bounds check keeps the old currentFile if the position falls outside the
				// list.
				if (position < PhotoViewFragment.this.photoFiles.size()) {
					PhotoViewFragment.this.currentFile = PhotoViewFragment.this.photoFiles.get(position);
				}
				if (PhotoViewFragment.this.shareProvider != null && PhotoViewFragment.this.shareIntent != null && PhotoViewFragment.this.currentFile != null) {
					PhotoViewFragment.this.attachShareData(PhotoViewFragment.this.shareIntent, PhotoViewFragment.this.currentFile);
				}
			}
		});
		Logger.debug("PhotoViewFragment", "position:" + this.startIndex + " files size:" + this.photoFiles.size());
		// The jump to startIndex is posted 30 ms later on the pager's queue instead of being made
		// right after setAdapter.
		this.pager.postDelayed(new Runnable() {
			public void run() {
				PhotoViewFragment.this.pager.setCurrentItem(PhotoViewFragment.this.startIndex);
			}
		}, 30);
		this.pager.setPageTransformer(true, new ViewPager.PageTransformer() {
			public void transformPage(View view, float position) {
				int width = view.getWidth();
				int height = view.getHeight();
				// Pages more than one page-width away from the centre are hidden entirely.
				if (position < -1.0f || !(position <= 1.0f)) {
					view.setAlpha(0.0f);
					return;
				}
				// Scale shrinks with distance from the centre but never goes below 0.85. For
				// example, position=0.1 gives a scale of 0.9; position=0.5 and beyond give 0.85.
				float scale = Math.max(0.85f, 1.0f - Math.abs(position));
				float shrink = 1.0f - scale;
				float vertMargin = (height * shrink) / 2.0f;
				float horzMargin = (width * shrink) / 2.0f;
				if (position < 0.0f) {
					// With width 1000, height 2000 and scale 0.9, shrink is 0.1, vertMargin is 100
					// and horzMargin is 50, so the shift is 50 - 50 = 0. Left-hand pages shift
					// right by this amount and right-hand pages shift left.
					view.setTranslationX(horzMargin - (vertMargin / 2.0f));
				} else {
					view.setTranslationX((-horzMargin) + (vertMargin / 2.0f));
				}
				view.setScaleX(scale);
				view.setScaleY(scale);
				// Maps scale 0.85..1 to alpha 0.5..1. For example, scale 0.9 gives (0.05 / 0.15) *
				// 0.5 + 0.5 ≈ 0.67.
				view.setAlpha(((scale - 0.85f) / 0.14999998f * 0.5f) + 0.5f);
			}
		});
		this.adView = new BannerAd(getActivity(), R.id.adv_ll);
	}

	private static class PhotoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

		private List<File> files;
		private int inSampleSize;

		private PhotoPagerAdapter(FragmentManager fragmentManager, List<File> files, int inSampleSize) {
			super(fragmentManager);
			this.files = files;
			this.inSampleSize = inSampleSize;
		}

		public int getCount() {
			return this.files.size();
		}

		/**
		 * Each page is a new fragment of the other PhotoViewFragment class, given only the file's
		 * absolute path and the sample size in its arguments.
		 */
		public Fragment getItem(int position) {
			File file = this.files.get(position);
			com.velsavex.corephoto.fragment.PhotoViewFragment page = new com.velsavex.corephoto.fragment.PhotoViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_PATH", file.getAbsolutePath());
			bundle.putInt("BUNDLE_IN_SAMPLE_SIZE", this.inSampleSize);
			page.setArguments(bundle);
			return page;
		}

		/**
		 * Asks the existing page to load its photo again, then returns the default answer, so no
		 * page is moved or replaced.
		 */
		public int getItemPosition(Object object) {
			((com.velsavex.corephoto.fragment.PhotoViewFragment) object).loadPhoto();
			return super.getItemPosition(object);
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
		}

		/**
		 * The empty body means the page state saved by FragmentStatePagerAdapter is never read
		 * back when the pager is restored.
		 */
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		}
	}
}
