/*
 * Template picker with two paged thumbnail grids: one for the default catalogue layouts and one
 * for the full catalogue with a ZigzagCurve placed first. Grid sizing waits until the grid pager
 * has been laid out, because page capacity comes from its pixel size, and a cached thumbnail
 * loader draws each layout. Picking a layout checks storage permission, asks getActivityClass for
 * an editor by layout kind, and starts it with empty path slots, an output file path and the
 * template index. A result marked done finishes this screen as well, and the two pagers follow
 * each other's page.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.velsavex.corephoto.loader.MediaThumbnailTask;
import com.velsavex.corephoto.loader.ImageCacheConfig;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.curve.BaseCurve;
import com.velsavex.corephoto.surface.curve.ZigzagCurve;
import com.velsavex.corephoto.surface.curve.shape.PathShapeListener;
import com.velsavex.corephoto.view.adapter.GridPagerAdapter;
import com.viewpagerindicator.PageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends AppCompatActivity {
    private static final String TAG = "TemplateActivity";

    /**
     * Filled lazily by get2DLayouts and get3DLayouts; initUI assigns them through those same
     * getters.
     */
    protected List<ImageSource> layoutsD;
    protected List<ImageSource> layoutsS;

    /**
     * Thumbnails per pager page. It stays 0 until initUI runs with a non-zero layout size.
     */
    private int countPerPage;

    private ImageSource mLayout;
    private MediaThumbnailTask myImageLoader;

    /**
     * Mode values passed to GridPagerAdapter and getActivityClass; MODE_COLLAGE_F is used only for
     * ZigzagCurve.
     */
    protected static final int MODE_COLLAGE_D = 1;
    protected static final int MODE_COLLAGE_S = 2;
    protected static final int MODE_COLLAGE_F = 3;

    private PageIndicator createLayoutUI(int vpResId, int indicatorResId,
                                  int totalCount, int mode) {
        ViewPager layoutVp = findViewById(vpResId);
        layoutVp.setAdapter(new GridPagerAdapter(getSupportFragmentManager(),
                totalCount, mode, countPerPage));

        PageIndicator indicator = findViewById(indicatorResId);
        indicator.setViewPager(layoutVp);
        return indicator;
    }

    /**
     * Gives the position of img among only the entries with the same level, or 0 if it is absent.
     * For levels [2,3,2,2] with img last, the sub-list holds positions 0, 2 and 3, so the index is
     * 2.
     */
    private int findIndex(List<ImageSource> list, int level, ImageSource img) {
        List<ImageSource> sub = new ArrayList<>();
        for(ImageSource e : list) {
            if(((BaseCurve)e).getLevel() == level) {
                sub.add(e);
            }
        }

        int index = sub.indexOf(img);
        index = (index == -1) ? 0 : index;

        return index;
    }

    private void initUI(int viewWidth, int viewHeight) {
        // A zero width would make thumbSize 0 and the row division below throw.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // Square thumbnails, six per row. For a 1080x1300 pager, thumbSize is 180, rows is 7 and
        // countPerPage is 42.
        final int thumbSize = viewWidth / 6;
        final int rows = viewHeight / thumbSize;
        countPerPage = 6 * rows;

        Logger.log(TAG, "numOfRows:" + rows + " countPerPage:" + countPerPage);
        // A pager shorter than one thumbnail gives 0 rows, and the page-count division below would
        // then divide by zero.
        if (countPerPage == 0) {
            return;
        }

        layoutsD = get2DLayouts();
        layoutsS = get3DLayouts();

        // Takes four padding widths off the cell. With a 180 px cell and 8 px padding, the crop is
        // 148 px.
        int cropSize = thumbSize - (getResources().getDimensionPixelSize(
                R.dimen.op_padding_width) * 2) * 2;

        // Each layout renders its preview at the crop size, the same size the loader decodes to.
        for (ImageSource s : layoutsD) {
            ((BaseCurve)s).setBitmapSize(cropSize);
        }

        for(ImageSource s: layoutsS) {
            ((BaseCurve)s).setBitmapSize(cropSize);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 keeps each thumbnail pixel at two bytes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        ImageCacheConfig cacheConfig = new ImageCacheConfig(this, "myopthumb");
        // The thumbnails have their own named cache, with a memory share of 0.25.
        cacheConfig.setMemoryCachePercent(0.25f);

        myImageLoader = new MediaThumbnailTask(this, cropSize, options);
        myImageLoader.addImageCache(getSupportFragmentManager(), cacheConfig);

        final PageIndicator gridIndicator = createLayoutUI(
                R.id.layout_grid_vp, R.id.indicator_grid, get2DLayouts()
                        .size(), MODE_COLLAGE_D);
        final PageIndicator classicIndicator = createLayoutUI(
                R.id.layout_classic_vp, R.id.indicator_curve, get3DLayouts()
                        .size(), MODE_COLLAGE_S);

        // Rounds the page count up: 50 layouts at 42 per page give 1 + 1 = 2 pages.
        final int gridPageCount = get2DLayouts().size() / countPerPage
                + (get2DLayouts().size() % countPerPage == 0 ? 0 : 1);
        final int classicPageCount = get3DLayouts().size() / countPerPage
                + (get3DLayouts().size() % countPerPage == 0 ? 0 : 1);

        // keep both pagers on the same page where the other one has it
        gridIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page is mirrored only if the other pager has that many pages; otherwise the
                // other pager keeps its current page.
                if (position < classicPageCount) {
                    classicIndicator.setCurrentItem(position);
                }
            }
        });
        classicIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < gridPageCount) {
                    gridIndicator.setCurrentItem(position);
                }
            }
        });
    }

    /**
     * Empty hook, called at the end of onCreate.
     */
    protected void initAdv() {
    }

    public List<ImageSource> get2DLayouts() {
        if(layoutsD == null) {
            layoutsD = EffectCatalog.loadDefault();
        }
        return layoutsD;
    }

    /**
     * The ZigzagCurve is inserted at position 0 only on the first load; later calls return the
     * cached list.
     */
    public List<ImageSource> get3DLayouts() {
        if(layoutsS == null) {
            layoutsS = EffectCatalog.loadAll();
            layoutsS.add(0, new ZigzagCurve());
        }
        return layoutsS;
    }

    /**
     * This version returns null for every mode, and goCollageEditor builds its Intent from the
     * result.
     */
    protected Class<?> getActivityClass(int mode) {
        return null;
    }

    public int getCountPerPage() {
        return countPerPage;
    }

    public void goCollageEditor(ImageSource layout) {
        // Stored before the permission check so onRequestPermissionsResult can retry with the same
        // layout.
        this.mLayout = layout;
        if (PermissionHelper.hasWriteStoragePermission(this)) {
            Class<?> cls;
            // The layout's level sets the length of the all-null path array sent to the editor,
            // and it also narrows findIndex.
            int level = ((BaseCurve) layout).getLevel();
            int index = 0;

            // A ZigzagCurve goes to mode F with index 0. A PathShapeListener layout goes to mode
            // S, indexed within layoutsS; any other layout goes to mode D, indexed within
            // layoutsD.
            if(mLayout instanceof ZigzagCurve) {
                cls = getActivityClass(MODE_COLLAGE_F);
            } else {
                List<ImageSource> list;

                if(layout instanceof PathShapeListener) {
                    cls = getActivityClass(MODE_COLLAGE_S);
                    list = layoutsS;
                } else {
                    cls = getActivityClass(MODE_COLLAGE_D);
                    list = layoutsD;
                }

                index = findIndex(list, level, layout);
            }

            Intent intent = new Intent(this, cls);

            String[] filePaths = new String[level];
            // The output path is a timestamped .jpg in the cache directory; only its path is
            // passed on here.
            File outFile = new File(AppUtils.getInstance().getCacheDir(), AppUtils
                    .getTimeStamp() + ".jpg");
            intent.putExtra("INTENT_PATHS", filePaths);
            intent.putExtra("INTENT_OUT_PATH", outFile
                    .getAbsolutePath());

            intent.putExtra("INTENT_TEMPLATE_INDEX", index);
            // Request code 1 is the only one that onActivityResult handles.
            startActivityForResult(intent, 1);
        } else {
            PermissionHelper.requestWriteStoragePermission(this, false);
        }
    }

    public void loadOpThumb(ImageView imageView, ImageSource effect) {
        if (imageView != null && effect != null) {
            myImageLoader.display(effect.getClass().getName(),
                    new Object[]{2, effect}, imageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only an OK result for request 1 with the done flag set is passed on: this screen returns
        // OK with the same flag and finishes, so its caller can unwind too.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        boolean toFinish = data.getBooleanExtra(
                                "INTENT_DONE_TO_FINISH", false);
                        if (toFinish) {
                            Intent retIntent = new Intent();
                            retIntent.putExtra("INTENT_DONE_TO_FINISH", true);
                            setResult(RESULT_OK, retIntent);
                            finish();
                        }
                    }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_template);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final ViewPager gridPager = findViewById(R.id.layout_grid_vp);
        // Waits for the first layout pass, when the pager has its real size. The listener removes
        // itself straight away so initUI runs once; the removal method was renamed in API 16.
        gridPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    gridPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    gridPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int vpWidth, vpHeight;
                vpWidth = gridPager.getWidth();
                vpHeight = gridPager.getHeight();
                Logger.log(TAG, "vpWidth:" + vpWidth + " vpHeight:" + vpHeight);
                initUI(vpWidth, vpHeight);
            }

        });
        initAdv();
    }

    @Override
    public void onDestroy() {
        // The loader exists only if initUI got past its early returns.
        if (myImageLoader != null) {
            myImageLoader.closeCache();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button finishes, yet every item is reported as handled.
        switch (id) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (myImageLoader != null) {
            // Pauses loading and flushes the cache while the screen is away; onResume lets loading
            // continue.
            myImageLoader.setExitTasksEarly(false);
            myImageLoader.setPauseWork(true);
            myImageLoader.flushCache();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Retries only when storage is now granted, using the layout saved in mLayout.
        if(PermissionHelper.hasWriteStoragePermission(this)) {
            goCollageEditor(mLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myImageLoader != null) {
            myImageLoader.setPauseWork(false);
        }
    }
}
