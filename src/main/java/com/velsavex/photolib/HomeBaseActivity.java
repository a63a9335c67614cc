/*
 * Base home screen that supplies a HomeFragment and maps numeric screen ids to activity classes
 * through a static table. Ids fall into three groups: 1xx editors, 2xx cameras and 3xx other
 * screens. It creates the interstitial and native ad managers when ads are initialised and
 * releases both before base destruction. Subclasses such as the app's HomeActivity override single
 * entries and defer the rest to this table.
 */
package com.velsavex.photolib;

import android.support.v4.app.Fragment;

import com.velsavex.corephoto.HomeBaseActivity2;
import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.unified.NativeAdManager;
import com.velsavex.photolib.view.HomeFragment;

/**
 * Base Activity for Home Activity
 *
 */
public class HomeBaseActivity extends HomeBaseActivity2 {

    @Override
    protected Fragment createHomeFragment() {
        return new HomeFragment();
    }

    @Override
    protected Class<?> getActivityClass(int fromActivityId) {
        return getActivityClassStatic(fromActivityId);
    }

    /**
     * Static so callers without a home instance can resolve ids; unlisted ids, such as 101 or 106,
     * return null.
     */
    static public Class<?> getActivityClassStatic(int fromActivityId) {
        Class<?> activityClass = null;
        switch (fromActivityId) {
            case 102:
                activityClass = ShapeEditorActivity.class;
                break;
            case 103:
                activityClass = SquareEditorActivity.class;
                break;
            case 104:
                activityClass = PipEditorActivity.class;
                break;
            case 105:
                activityClass = BlenderEditorActivity.class;
                break;
            case 107:
                activityClass = FiltersEditorActivity.class;
                break;

            case 202:
                activityClass = BlenderCameraActivity.class;
                break;
            case 203:
                activityClass = CollageGCameraActivity.class;
                break;
            case 204:
                activityClass = ShapeCameraActivity.class;
                break;

            case 301:
                activityClass = MultiPhotoSelectorActivity.class;
                break;

            case 302:
                activityClass = SplashScreen.class;
                break;
            case 303:
                activityClass = TemplateActivity.class;
                break;
            case 304:
                activityClass = GalleryActivity.class;
                break;
            case 305:
                activityClass = GiftActivity.class;
                break;
            case 306:
                activityClass = AboutActivity.class;
                break;
        }
        return activityClass;
    }

    @Override
    protected void initAdv() {
        // The returned instances are discarded; the calls are made only so that both managers
        // exist early.
        InterstitialAdManager.getInstance(this);
        NativeAdManager.getInstance(this);

    }


    @Override
    public void onDestroy() {
        // Both ad managers are released before base destruction, mirroring their creation in
        // initAdv.
        InterstitialAdManager.release();
        NativeAdManager.release();
        super.onDestroy();
    }
}
