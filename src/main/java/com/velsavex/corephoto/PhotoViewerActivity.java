/*
 * Shows the JPEG files of the app's root folder in a swipeable pager, opening at the file passed
 * in the launching intent, and offers share, set-as, delete, info and editor actions for the photo
 * on screen. The fields photoFile and position track the current page: the page listener updates
 * them, and the menu, the share provider and the editor buttons all read photoFile. Each page is a
 * PhotoViewFragment built from a file path and a sample size. Coming back from an editor, through
 * a result or through onResume, flags the gallery for refresh and calls notifyDataSetChanged so
 * attached pages load their photo again.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.velsavex.corephoto.activity.BusyLayerListener;
import com.velsavex.corephoto.fragment.PhotoViewFragment;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.EditorLauncher;
import com.velsavex.corephoto.support.ShareUtils2;
import com.velsavex.corephoto.view.ButtonDialogBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class PhotoViewerActivity extends AppCompatActivity implements BusyLayerListener {
	private static final String TAG = "PhotoActivity";

	/**
	 * Sorted listing rebuilt in onCreate; pager page indexes are indexes into this list.
	 */
	protected List<File> files;
	protected File photoFile;

	protected ViewPager vPager;
	protected PhotoPagerAdapter adapter;

	private int inSampleSize;
	private ShareActionProvider shareActionProvider;
	private Intent shareIntent;

	protected int position;
	/**
	 * When true the pager shows a single page and no options menu is inflated.
	 */
	protected boolean isAfterEdit;
	/**
	 * Set once an external editor is launched from onBtnClick, so that onResume refreshes the
	 * pages.
	 */
	protected boolean goOutEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// 2 when the application reports memory trimming, otherwise 1; every page fragment
		// receives it as BUNDLE_IN_SAMPLE_SIZE.
		this.inSampleSize = CorePhotoApplication.isTrimMem(this) ? 2 : 1;

		// getExtras() must be non-null. The position read here is replaced below by the file's
		// index in a fresh listing, so the file extra decides the start page.
		this.position = getIntent().getExtras().getInt("INTENT_POSITION");
		this.isAfterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT", false);
		this.photoFile = (File)getIntent().getExtras().getSerializable("INTENT_FILE");

		files = AppUtils.listFilesSorted(AppUtils.getInstance().getRootFolder(), ".jpg");
		position = files.indexOf(photoFile);
		// indexOf uses File.equals, which compares paths; a file missing from the list opens the
		// first page.
		if (position == -1) {
			position = 0;
		}

		this.vPager = findViewById(R.id.photos_pager);
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		vPager.setAdapter(adapter);
		vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int curPosition) {
				Logger.debug(TAG, "onPageSelected() position:" + curPosition);

				// The guard leaves photoFile unchanged if the pager reports a page past the end of
				// the list.
				if (curPosition < files.size()) {
					photoFile = files.get(curPosition);
					position = curPosition;
				}

				// The provider and intent exist only after onCreateOptionsMenu ran outside
				// after-edit mode, so earlier swipes, and all swipes after an edit, skip this.
				if (shareActionProvider != null && shareIntent != null && photoFile != null) {
					setShareIntent(shareIntent, photoFile);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		Logger.debug(TAG, "position:" + position + " files size:" + files.size());
		// The next line sets photoFile directly, so the start page does not depend on
		// onPageSelected firing.
		this.vPager.setCurrentItem(position);
		if (position < files.size()) photoFile = files.get(position);

		this.vPager.setPageTransformer(true, new ViewPager.PageTransformer() {
			private static final float MIN_SCALE = 0.85f;

			public void transformPage(View view, float position) {
				int pageWidth = view.getWidth();
				int pageHeight = view.getHeight();

				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.setAlpha(0f);

				} else if (position <= 1) { // [-1,1]
					// Modify the default slide transition to shrink the page as well
					float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
					// Example: position 0.1 gives scaleFactor max(0.85, 0.9) = 0.9; on a 1000x1600
					// page horzMargin is 50 and vertMargin 80, so this right-hand page moves by
					// -50 + 40 = -10. From |position| 0.15 on, the scale stays at 0.85.
					float vertMargin = pageHeight * (1 - scaleFactor) / 2;
					float horzMargin = pageWidth * (1 - scaleFactor) / 2;
					if (position < 0) {
						view.setTranslationX(horzMargin - vertMargin / 2);
					} else {
						view.setTranslationX(-horzMargin + vertMargin / 2);
					}

					// Scale the page down (between MIN_SCALE and 1)
					view.setScaleX(scaleFactor);
					// The fade below runs from alpha 1 at scale 1 to 0.5 at scale 0.85; for
					// scaleFactor 0.9 it is 0.5 + (0.05 / 0.15) * 0.5, about 0.67.
					view.setScaleY(scaleFactor);

					// Fade the page relative to its size.
					view.setAlpha(0.5f +
							(scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * 0.5f);

				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.setAlpha(0f);
				}
			}
		});

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Reflection clears ViewConfiguration's private sHasPermanentMenuKey flag so devices
			// with a hardware menu key still show the toolbar overflow button; a missing or
			// inaccessible field is caught and only printed.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		initAdv();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!isAfterEdit) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.activity_photo, menu);
			try {
				shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share));

				// This one intent is kept and its extras rewritten on each page change through
				// setShareIntent.
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				if (shareActionProvider != null && photoFile != null) {
					setShareIntent(shareIntent, photoFile);
				} else {
					Logger.error(TAG, "ShareActionProvider is null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@SuppressLint("HandlerLeak")
	private void deletePhoto() {
		// The handler acts only on a message whose arg1 is BUTTON_POSITIVE; any other value does
		// nothing.
		Message msg = Message.obtain(new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
					case DialogInterface.BUTTON_POSITIVE: {
						String filePath = photoFile.getAbsolutePath();
						// If delete fails nothing else happens and the viewer stays open; on
						// success the MediaStore record is removed, the gallery is flagged to
						// reload and this screen closes.
						if (photoFile.delete()) {
							AppUtils.deleteMediaRecord(PhotoViewerActivity.this, filePath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

							PhotoGalleryActivity.shouldRefresh = true;
							finish();
						}
					}
					break;
				}
			}
		});

		new ButtonDialogBuilder(PhotoViewerActivity.this, R.string.title_warning, R.string.str_message_delete, android.R.string.cancel, android.R.string.ok, msg).show();
	}

	private void setAsPhoto() {
		// content URI of the image, readable by the chosen app
		Uri path = ShareUtils2.getShareUri(this, photoFile);
		// intent setting
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		// The grant lets the receiving app read the content URI produced above.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(path, "image/jpg");
		intent.putExtra("mimeType", "image/jpg");
		try {
			// If no chooser can start, the exception is caught and a toast reports the action as
			// unsupported.
			startActivity(Intent.createChooser(intent, "Set As"));
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this, "This operation is not supported.");
		}
	}

	/**
	 * Requires shareActionProvider to be non-null, which every caller checks. Overwrites the
	 * stream and text extras and hands the intent to the provider again, so sharing follows the
	 * current page.
	 */
	private void setShareIntent(Intent shareIntent, File photoFile) {
		shareIntent.putExtra(Intent.EXTRA_STREAM, ShareUtils2.getShareUri(this, photoFile));
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tag));

		shareActionProvider.setShareIntent(shareIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else {
			// Every action except Up needs photoFile; unmatched ids fall through, and the method
			// returns true in all cases.
			if (photoFile != null) {
				if (id == R.id.btn_instagram) {
					ShareUtils2.shareToInstagram(this, photoFile, "image/*");
				} else if (id == R.id.btn_facebook) {
					ShareUtils2.shareToFacebook(this, photoFile, "image/*");
				} else if (id == R.id.btn_whatsapp) {
					ShareUtils2.shareToWhatsapp(this, photoFile, "image/*");
				} else if (id == R.id.btn_twitter) {
					ShareUtils2.shareToTwitter(this, photoFile, "image/*");
				} else if (id == R.id.btn_messenger) {
					ShareUtils2.shareToMessenger(this, photoFile, "image/*");
				} else if (id == R.id.btn_share) {
					ShareUtils2.shareGenericChooser(this, photoFile, "image/*");
				} else if (id == R.id.btn_set_as) {
					setAsPhoto();
				} else if (id == R.id.btn_delete) {
					deletePhoto();
				} else if (id == R.id.btn_info) {
					AppUtils.showPhotoInfo(this, photoFile);
				}
			} else {
				Logger.error(TAG, "photoFile is NULL.");
			}
		}

		return true;
	}

	private class PhotoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

		private PhotoPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			int count = files.size();
			// After an edit only one page exists, index 0 of the list.
			return isAfterEdit ? 1 : count;
		}

		@Override
		public Fragment getItem(int position) {
			File photoFile = files.get(position);

			PhotoViewFragment fmt = new PhotoViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_PATH", photoFile.getAbsolutePath());
			bundle.putInt("BUNDLE_IN_SAMPLE_SIZE", inSampleSize);
			fmt.setArguments(bundle);
			return fmt;
		}

		@Override
		public int getItemPosition(Object item) {
			// Runs for each attached fragment on notifyDataSetChanged: it reloads the photo in
			// place and returns the default position result, so the fragment is kept rather than
			// recreated.
			PhotoViewFragment fragment = (PhotoViewFragment)item;
			fragment.loadPhoto();
			return super.getItemPosition(item);
		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Called last in onCreate, after the pager and its listeners are set; empty here.
	 */
	protected void initAdv() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, "onActivityResult");
		// Only request code 1 with RESULT_OK counts; the current index is stored in
		// PhotoGalleryActivity.selectedIndex along with the refresh flag.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			PhotoGalleryActivity.shouldRefresh = true;
			PhotoGalleryActivity.selectedIndex = this.position;

			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");
		hideBusyLayer();

		if (this.goOutEditor) {
			PhotoGalleryActivity.shouldRefresh = true;
			PhotoGalleryActivity.selectedIndex = this.position;

			this.adapter.notifyDataSetChanged();
		}
	}


	public void onBtnClick(View view) {
		// A null or empty list ends the call silently. Ids other than the three named go to
		// EditorLauncher with the button id, and goOutEditor then makes onResume refresh.
		if (this.files == null || this.files.size() == 0) return;
		if (this.photoFile != null) {
			if (view.getId() == R.id.btn_editor_shape) {
				shapeEditPhoto();
			} else if (view.getId() == R.id.btn_editor_default) {
				editPhoto();
			} else if (view.getId() == R.id.messenger_send_btn) {
				ShareUtils2.shareToMessenger(this, this.photoFile, "image/*");
			} else {
				EditorLauncher.openEditor(this, this.photoFile, view.getId());
				this.goOutEditor = true;
			}
		}else{
			Logger.error(TAG, "photoFile is NULL.");
		}
	}

	protected void shapeEditPhoto() {
	}

	protected void editPhoto() {
	}

	@Override
	public void showBusyLayer() {
		// busy_pb may be absent from the layout, so both busy-layer methods look it up and skip
		// when it is null.
		if (findViewById(R.id.busy_pb) != null) {
			findViewById(R.id.busy_pb).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideBusyLayer() {
		if (findViewById(R.id.busy_pb) != null) {
			findViewById(R.id.busy_pb).setVisibility(View.GONE);
		}
	}

}
