/*
 * Runs bitmap loading for image views. display checks the memory cache. On a miss it records the
 * view's wanted key in pendingKeys and hands a job to AsyncTask's thread pool. The job waits while
 * work is paused, calls the subclass's processBitmap, and posts the result to the main looper.
 * There the key is compared again before the bitmap is set. setPauseWork and setExitTasksEarly
 * steer queued jobs through pauseWorkLock and the exitTasksEarly flag. Results are cached only
 * once addImageCache has given the worker a cache; before that, every display decodes again.
 */
package com.velsavex.corephoto.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads bitmaps into ImageViews off the main thread: a memory cache first, else the placeholder
 * while processBitmap runs in the background. A result is set only if the view still waits for
 * that key, so recycled views never show another row's image.
 */
public abstract class ImageWorker {
    /**
     * The fragment tag is this prefix plus the config's uniqueName, so each named cache gets its
     * own retained fragment.
     */
    private static final String RETAIN_TAG = "ImageWorker.RetainFragment";

    protected final Resources resources;
    protected final int imageSize;
    private Bitmap loadingBitmap;
    private LruCache<String, Bitmap> memoryCache;
    /**
     * Maps each view to the key it last asked for. The weak keys let views that are gone drop out
     * without an explicit remove.
     */
    private final Map<ImageView, String> pendingKeys = new WeakHashMap<ImageView, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards pauseWork and is the monitor that queued jobs wait on while paused.
     */
    private final Object pauseWorkLock = new Object();
    private boolean pauseWork;
    /**
     * Volatile because worker threads read it outside pauseWorkLock.
     */
    private volatile boolean exitTasksEarly;

    protected ImageWorker(Context context, int imageSize) {
        this.resources = context.getResources();
        this.imageSize = imageSize;
    }

    /**
     * Decodes the bitmap described by data; runs on a background thread.
     */
    protected abstract Bitmap processBitmap(Object data);

    public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * Attaches a memory cache sized by config; it is kept in a retained fragment of fm, so it
     * outlives a configuration change.
     */
    public void addImageCache(FragmentManager fm, ImageCacheConfig config) {
        RetainFragment retainFragment = (RetainFragment) fm.findFragmentByTag(RETAIN_TAG + config.uniqueName);
        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            fm.beginTransaction().add(retainFragment, RETAIN_TAG + config.uniqueName).commitAllowingStateLoss();
        }
        if (retainFragment.cache == null) {
            // LruCache rejects a max size of 0 or below, so even a tiny percentage yields a 1 KB
            // cache.
            retainFragment.cache = new LruCache<String, Bitmap>(Math.max(1, config.memCacheSizeKb)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Entries are weighed in KB to match the max size. A bitmap under 1 KB still
                    // counts as 1, so every entry has weight.
                    return Math.max(1, bitmap.getByteCount() / 1024);
                }
            };
        }
        // Once the fragment is attached, later calls with the same uniqueName get this same cache
        // instance.
        memoryCache = retainFragment.cache;
    }

    public void display(final String key, final Object data, final ImageView imageView) {
        if (key == null || imageView == null) {
            return;
        }
        Bitmap cached = memoryCache != null ? memoryCache.get(key) : null;
        if (cached != null && !cached.isRecycled()) {
            // Dropping the pending key makes any load still running for this view skip setting its
            // older result over the cached one.
            pendingKeys.remove(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        // The same key is already in flight for this view, so a second job would only decode it
        // again.
        if (key.equals(pendingKeys.get(imageView))) {
            return;
        }
        pendingKeys.put(imageView, key);
        // If setLoadingImage was never called, loadingBitmap is null and the view is cleared.
        imageView.setImageBitmap(loadingBitmap);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseWorkLock) {
                    // Checking exitTasksEarly in the loop lets setExitTasksEarly(true) release
                    // paused jobs. The while re-checks after a wakeup that leaves pauseWork still
                    // set.
                    while (pauseWork && !exitTasksEarly) {
                        try {
                            pauseWorkLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                // An early exit still posts a null result, so the pending key is cleared below.
                final Bitmap bitmap = exitTasksEarly ? null : processBitmap(data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is cached even when the view has moved on, so a later display
                        // for this key hits the cache.
                        if (bitmap != null && memoryCache != null) {
                            memoryCache.put(key, bitmap);
                        }
                        // Only a view still waiting for this key takes the bitmap. A recycled row
                        // now asking for another key is left alone.
                        if (key.equals(pendingKeys.get(imageView))) {
                            pendingKeys.remove(imageView);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds back queued loads, e.g. while a list flings.
     */
    public void setPauseWork(boolean pause) {
        synchronized (pauseWorkLock) {
            pauseWork = pause;
            if (!pause) {
                // Wakes every job waiting in display's loop. Pausing needs no notify, since each
                // job checks the flag before it decodes.
                pauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * Makes queued loads finish without decoding, e.g. while the screen is paused.
     */
    public void setExitTasksEarly(boolean exitEarly) {
        exitTasksEarly = exitEarly;
        if (exitEarly) {
            synchronized (pauseWorkLock) {
                pauseWorkLock.notifyAll();
            }
        }
        if (!exitEarly) {
            // Forgets pending keys so the next display of each view starts a new load instead of
            // returning early for a key whose job exited.
            pendingKeys.clear();
        }
    }

    /**
     * The cache lives in memory only, so there is nothing to write out.
     */
    public void flushCache() {
    }

    public void closeCache() {
        if (memoryCache != null) {
            // The cache object is shared through the retained fragment, so this empties it for
            // every worker holding it.
            memoryCache.evictAll();
        }
    }

    /**
     * Headless fragment that keeps the memory cache across activity recreation.
     */
    public static class RetainFragment extends Fragment {
        LruCache<String, Bitmap> cache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this fragment instance, and with it the cache field, across activity
            // recreation.
            setRetainInstance(true);
        }
    }
}
