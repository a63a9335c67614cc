/*
 * Sets up the application once per process: it initialises the preference store, the utility
 * singleton and mobile ads, then caches the memory class, screen pixels, density and navigation
 * bar height in fields. The static getters taking an Activity cast its application to this class
 * and read those cached fields, so they hold real values only after onCreate has run. The other
 * static helpers query the window or activity service afresh on each call. The five memory tests
 * compare the cached memory class against fixed megabyte thresholds.
 */
package com.velsavex.corephoto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.PreferenceStore;

public class CorePhotoApplication extends MultiDexApplication {
    private static final String TAG = "CorePhotoApp";

    /**
     * Per-app heap limit in megabytes from ActivityManager.getMemoryClass, set in onCreate and
     * used by the is*Mem tests.
     */
    private int memoryClass;

    private int screenWidth;
    private int screenHeight;

    private float density;
    /**
     * Taken as the y of getNavigationBarSize at startup: the bar height for a bottom bar, the
     * usable height for a right-side bar, and 0 with no bar.
     */
    private int navigationBarHeight;

    /**
     * Multiplies by the density cached in onCreate; for example, density 2.0 turns 16 dp into 32
     * px.
     */
    private float dpToPixel(float dp) {
        return dp * density;
    }

    public static float dpToPixel(Activity activity, float dp) {
        return ((CorePhotoApplication) activity.getApplication())
                .dpToPixel(dp);
    }

    /**
     * Display.getSize reports the area the app can use, without system decorations, so it can be
     * smaller than getRealScreenSize.
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static int getAvailMem(Context context) {
        ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mAm.getMemoryInfo(info);

        // availMem is in bytes, so dividing by 1024 gives kilobytes; for example, 2,147,483,648
        // bytes returns 2,097,152.
        int mem = (int) (info.availMem / 1024);
        return mem;
    }

    public static int getNavigationBarHeight(Activity activity) {
        return ((CorePhotoApplication) activity
                .getApplication()).navigationBarHeight;
    }

    /**
     * Finds the bar from the gap between the real and usable display sizes. Real 1080x1920 with
     * usable 1080x1794 gives (1080, 126) for a bottom bar. A width gap is checked first, so a
     * right-side bar wins over a bottom one.
     */
    public static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        // getRealSize exists from API 17. Older devices call getRawWidth and getRawHeight by
        // reflection, and if that throws, the size stays (0, 0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return size;
    }

    public static int getScreenHeight(Activity activity) {
        return ((CorePhotoApplication) activity.getApplication()).screenHeight;
    }

    public static int getScreenWidth(Activity activity) {
        return ((CorePhotoApplication) activity.getApplication()).screenWidth;
    }

    public static boolean isInLowMem(Context context) {
        ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mAm.getMemoryInfo(info);

        return info.lowMemory;
    }

    /**
     * The tiers overlap: a memory class of 128 passes isLargeMem, isMediumMem and isSmallMem at
     * once. isTrimMem is the exact opposite of isSmallMem.
     */
    public static boolean isLargeMem(Activity activity) {
        return ((CorePhotoApplication) activity.getApplication()).memoryClass >= 128;
    }

    public static boolean isMediumMem(Activity activity) {
        return ((CorePhotoApplication) activity.getApplication()).memoryClass >= 64;
    }

    public static boolean isSmallMem(Activity activity) {
        return ((CorePhotoApplication) activity.getApplication()).memoryClass > 32;
    }

    public static boolean isTrimMem(Activity activity) {
        return ((CorePhotoApplication) activity.getApplication()).memoryClass <= 32;
    }

    public static boolean isXLargeMem(Activity activity) {
        return ((CorePhotoApplication) activity.getApplication()).memoryClass >= 256;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.log(TAG, "onCreate()");

        // The singletons are initialised before anything else in the app can reach them.
        PreferenceStore.initInstance(this);
        AppUtils.initInstance(this);

        MobileAds.initialize(this, getString(R.string.app_admob_id));

        ActivityManager mAm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is cached here because the memory tests read only this field.
        memoryClass = mAm.getMemoryClass();
        long maxMemory = Runtime.getRuntime().maxMemory();

        Logger.log(TAG, "memoryClass:" + memoryClass + " maxMemory:" + maxMemory);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        // These metrics feed the screen and density fields that the static getters return later.
        display.getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        int densityDpi = dm.densityDpi;

        Logger.log(TAG, "screenWidth:" + screenWidth + " screenHeight:" + screenHeight + " density:" + density + " densityDpi:" + densityDpi);

        // Runs after the metrics are cached, but it measures the display on its own through
        // getNavigationBarSize.
        Point navSize = getNavigationBarSize(this);
        navigationBarHeight = navSize.y;
        Logger.log(TAG, "navigationBarHeight:" + navigationBarHeight);
    }
}
