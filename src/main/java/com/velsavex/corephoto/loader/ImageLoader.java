/*
 * Loads bitmaps from files, app resources or a sampled cache into ImageViews off the main thread,
 * using AsyncTask workers that run strictly one after another. Each public load method first
 * checks the view's current worker: the same data starts nothing, and different data cancels the
 * old worker. A placeholder AsyncDrawable holding a weak link to the new worker is then set on the
 * view. The worker receives an argument array whose first element is a load type that picks the
 * decode path. On completion the bitmap is shown only if the view still points at that same
 * worker, so a reused view never receives a stale image.
 */
package com.velsavex.corephoto.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);
    /**
     * Names each pool thread with an increasing counter that starts at 1.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Pool sizes scale with the core count: on a 4-core device the core size is 5 and the maximum
     * 9. Up to 128 runnables can wait in the queue, and extra threads above the core size are
     * released after one idle second.
     */
    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY);

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order. This serialization is global to a particular process.
     */
    private static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * These load types travel as the first element of each task's arguments, and
     * decodeInBackground switches on them. Every value must stay distinct, and the arguments that
     * follow must match the layout the chosen branch expects.
     */
    private static final int TYPE_LOAD_FILE = 10;
    private static final int TYPE_LOAD_FILE_EXIF_ROTATE = 11;
    private static final int TYPE_LOAD_RES = 30;
    private static final int TYPE_LOAD_SAMPLE = 20;
    private static final int TYPE_LOAD_URL = 50;
    private static final int TYPE_LOAD_VIDEO_FRAME = 40;

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Flipped, transposed and normal
     * orientations all give 0, so only pure rotations are corrected.
     */
    private static int exifToDegrees(int exif) {
        int rotation = 0;
        if (exif == ExifInterface.ORIENTATION_ROTATE_90) {
            rotation = 90;
        } else if (exif == ExifInterface.ORIENTATION_ROTATE_180) {
            rotation = 180;
        } else if (exif == ExifInterface.ORIENTATION_ROTATE_270) {
            rotation = 270;
        }
        return rotation;
    }

    /**
     * Returns the very same Bitmap when orientation is 0, which callers test by identity before
     * recycling the source.
     */
    private static Bitmap rotateBitmap(Bitmap b, int orientation) {
        if (orientation == 0) {
            return b;
        }

        Matrix matrix = new Matrix();
        if (orientation == 90) {
            matrix.postRotate(90);
        } else if (orientation == 180) {
            matrix.postRotate(180);
        } else if (orientation == 270) {
            matrix.postRotate(270);
        }

        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }

    /**
     * Argument layout for TYPE_LOAD_RES is Resources, resource id and decode options. The id is
     * boxed to an Integer, so cancelPreviousWork compares it by value.
     */
    public static void loadResourceBitmap(Context context, int resId, ImageView imageView, Bitmap mPlaceHolderBitmap, BitmapFactory.Options options) {
        if (!cancelPreviousWork(resId, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, resId);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(context.getResources(), mPlaceHolderBitmap, task);
            // The placeholder must be on the view before the task starts, because
            // getBitmapWorkerTask and showBitmap find the running worker through this drawable.
            imageView.setImageDrawable(asyncDrawable);
            executeTask(task, TYPE_LOAD_RES, context.getResources(), resId, options);
        }
    }

    /**
     * Argument layout for TYPE_LOAD_SAMPLE is the path and the cache index, both passed on to
     * AppUtils.loadBitmapSampled.
     */
    public static void loadCachedBitmap(Context context, String imagePath, ImageView imageView, Bitmap mPlaceHolderBitmap, int cacheIndex) {
        if (!cancelPreviousWork(imagePath, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, imagePath);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(context.getResources(), mPlaceHolderBitmap, task);

            imageView.setImageDrawable(asyncDrawable);

            executeTask(task, TYPE_LOAD_SAMPLE, imagePath, cacheIndex);
        }
    }

    /**
     * Decodes the file with the given options and applies no EXIF rotation.
     */
    public static void loadFileBitmap(Context context, String imagePath, ImageView imageView, Bitmap mPlaceHolderBitmap, BitmapFactory.Options options) {
        if (!cancelPreviousWork(imagePath, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, imagePath);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(context.getResources(), mPlaceHolderBitmap, task);

            imageView.setImageDrawable(asyncDrawable);

            executeTask(task, TYPE_LOAD_FILE, imagePath, options);
        }
    }

    /**
     * All work goes through the serial executor, so only one decode runs at a time in the whole
     * process, even though the pool behind it has several threads.
     */
    private static void executeTask(AsyncTask<Object, Void, Bitmap> task, Object... params) {
        task.executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    /**
     * Returns true if work for the same data is already in progress on this image view.
     * Otherwise cancels any other work in progress on it and returns false.
     */
    private static boolean cancelPreviousWork(Object data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            // Compared with equals, so an equal path string or boxed resource id counts as the
            // same work. cancel(true) also interrupts the worker's thread if it is running.
            final Object bitmapData = bitmapWorkerTask.data;
            // If bitmapData differs from the new data, cancel the previous work.
            if (!bitmapData.equals(data)) {
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress.
                return true;
            }
        }
        // No task associated with the ImageView,
        // or an existing task was cancelled.
        return false;
    }

    /**
     * Caches a MINI_KIND thumbnail in the app cache directory under a dot-prefixed .jpg name taken
     * from the video's file name, so /a/b/clip.mp4 gives cacheDir/.clip.jpg. The cached file is
     * read first; if it is missing or fails to decode, a new thumbnail is made and saved.
     */
    private static Bitmap loadVideoFrame(Context context, String filePath) {

        Bitmap bitmap = null;

        String videoName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
        videoName += ".jpg";
        String imagePath = context.getCacheDir() + "/." + videoName;

        if (new File(imagePath).exists()) {
            bitmap = AppUtils.readFileBitmap(imagePath, 1);
        }
        if (bitmap == null) {
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                        MediaStore.Video.Thumbnails.MINI_KIND);

                if (AppUtils.getInstance() != null) {
                    AppUtils.getInstance().saveBitmap(bitmap, imagePath);
                } else {
                    Logger.log("MyImageLoader2", "AppUtils.getInstance() == null ");
                }

                // The bitmap returned is the one read back from the saved file, not the freshly
                // created thumbnail.
                bitmap = AppUtils.readFileBitmap(imagePath, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Decodes whatever the URL stream returns. On any failure the message is logged and null is
     * returned.
     */
    private static Bitmap loadUrlBitmap(String url) {
        Bitmap d = null;
        try {
            InputStream is = new URL(url).openStream();
            d = BitmapFactory.decodeStream(is);
        } catch (Exception e) {

            Logger.log("MyImageLoader2", e.getMessage());

            e.printStackTrace();
        }
        return d;
    }

    /**
     * Expects params as [type, path, options]. An IOException while reading EXIF, or a failed
     * decode, gives null. When a rotation is applied the unrotated decode is recycled, and the
     * identity check keeps it alive when no rotation was needed.
     */
    private static Bitmap decodeExifRotated(final Object... params) {
        Bitmap bitmap = null;

        try {
            ExifInterface exif = new ExifInterface((String) params[1]);
            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            Bitmap decoded = BitmapFactory.decodeFile((String) params[1], (BitmapFactory.Options) params[2]);
            if (decoded == null) {
                return bitmap;
            }
            int orientation = exifToDegrees(exifOrientation);
            bitmap = rotateBitmap(decoded, orientation);
            if (decoded != bitmap) {
                decoded.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Checks the view's drawable first and then its tag, so an AsyncDrawable kept in the tag is
     * found too. Returns null for a null view, any other drawable, or a worker that has already
     * been collected.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            } else if (imageView.getTag() != null && imageView.getTag() instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) imageView.getTag();
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Shows the placeholder bitmap while remembering which worker owns the view. The weak
     * reference lets a finished or dropped worker be garbage collected.
     */
    static private class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> workerReference;

        AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask mgr) {
            super(res, bitmap);

            workerReference = new WeakReference<BitmapWorkerTask>(mgr);
        }

        BitmapWorkerTask getBitmapWorkerTask() {
            return workerReference.get();
        }
    }

    static private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {

        private final WeakReference<ImageView> imageViewReference;
        /**
         * Key that cancelPreviousWork compares to decide whether new work duplicates this task.
         */
        Object data;

        BitmapWorkerTask(ImageView imageView, Object data) {
            // Use a WeakReference to ensure the ImageView can be garbage
            // collected
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.data = data;
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(Object... params) {
            return decodeInBackground(params);
        }

        /**
         * Returns early if the task was cancelled before it started. An unknown load type leaves
         * the result null.
         */
        protected Bitmap decodeInBackground(Object... params) {

            if (isCancelled()) {
                return null;
            }

            Bitmap bitmap = null;
            int loadType = (Integer) params[0];
            switch (loadType) {
                case TYPE_LOAD_FILE:
                    bitmap = BitmapFactory.decodeFile((String) params[1], (BitmapFactory.Options) params[2]);
                    break;

                case TYPE_LOAD_FILE_EXIF_ROTATE:
                    bitmap = decodeExifRotated(params);
                    break;

                case TYPE_LOAD_RES:
                    bitmap = BitmapFactory.decodeResource((Resources) params[1], (Integer) params[2], (BitmapFactory.Options) params[3]);
                    break;

                case TYPE_LOAD_SAMPLE:
                    // Requires an initialized AppUtils instance, since its result is used here
                    // without a check.
                    bitmap = AppUtils.getInstance().loadBitmapSampled((String) params[1], (Integer) params[2]);
                    break;
                case TYPE_LOAD_VIDEO_FRAME:
                    bitmap = loadVideoFrame((Context) params[1], (String) params[2]);
                    break;

                case TYPE_LOAD_URL:
                    bitmap = loadUrlBitmap((String) params[1]);
                    break;
            }

            return bitmap;
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {

            showBitmap(bitmap);
        }

        /**
         * A cancelled task drops its result. The bitmap is set only if the view still exists and
         * its current worker is this task; if a newer load replaced the placeholder, the result is
         * discarded and the view keeps the newer image.
         */
        protected void showBitmap(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference.get() != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
                if (this == bitmapWorkerTask) {
                    imageView.setImageBitmap(bitmap);
                }
            }

        }
    }

    /**
     * Queues wrapped runnables and hands them to the thread pool one at a time; activeRunnable is
     * non-null while one is in flight. Both methods are synchronized because scheduleNext is
     * called from a pool thread while execute runs on the caller's thread.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable activeRunnable;

        synchronized void scheduleNext() {
            if ((activeRunnable = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(activeRunnable);
            }
        }

        public synchronized void execute(final Runnable command) {
            // The wrapper logs exceptions to the stack trace and to Crashlytics instead of letting
            // them escape. Its finally block starts the next queued task, so a failing task does
            // not stall the queue.
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only starts the pool directly when nothing is running; otherwise the running task's
            // finally block picks this one up.
            if (activeRunnable == null) {
                scheduleNext();
            }
        }
    }

}
