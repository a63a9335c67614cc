/*
 * Prepares picked photos for the collage. process either copies at once on the caller's thread or
 * queues the copy on one shared background thread. start queues a task behind those copies that
 * resets the counter and calls back on the main thread. Because the executor runs tasks in order,
 * start's onCallback fires only after every process queued before it has finished. Each copy
 * rewrites imageModel.path: to the cached JPEG on success, or to the source path when decoding or
 * writing fails.
 */
package com.velsavex.corephoto.view.photoselector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.velsavex.corephoto.support.FilePathUtils;
import com.velsavex.corephoto.view.photoselector.model.ImageModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes a working copy of each picked photo: decoded at about screen size, turned upright and
 * saved as a JPEG in the cache, whose path is then set on the model. Copies run one after another
 * in the background; start reports when all queued copies are done.
 */
public class CollageProcessor {
    private static final String CACHE_DIR = "collage";
    /**
     * One thread, so copies never overlap and tasks finish in the order they were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Shared by all callers and reset only inside start's task, so progress counts run from 1
     * upward within each batch.
     */
    private static final AtomicInteger done = new AtomicInteger();

    public interface ProcessorCallback {
        /** All queued copies are done. */
        void onCallback(int index);

        /** Another copy is done; index counts the copies done so far. */
        void onProgress(int index);
    }

    /**
     * Copies the photo of imageModel (its path, else its MediaStore id) for slot index. With no
     * callback the copy is made before this returns.
     */
    public static void process(final ImageModel imageModel, Activity activity, final int screenW, final int screenH,
                               final int index, final ProcessorCallback cb) {
        // Only the application context is captured, so a queued copy holds no reference to the
        // activity.
        final Context context = activity.getApplicationContext();
        if (cb == null) {
            copy(context, imageModel, screenW, screenH, index);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                copy(context, imageModel, screenW, screenH, index);
                // The count is read on the worker thread, so each posted onProgress carries its
                // own value even when several posts are pending.
                final int count = done.incrementAndGet();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onProgress(count);
                    }
                });
            }
        });
    }

    /**
     * Calls cb.onCallback(index) on the main thread once every copy queued before is done.
     */
    public static void start(final int index, final ProcessorCallback cb) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // This task runs after every copy queued earlier, so the reset can't drop a count
                // from them.
                done.set(0);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onCallback(index);
                    }
                });
            }
        });
    }

    /**
     * Deletes the working copies.
     */
    public static void clear(Context context) {
        // listFiles gives null when the folder is missing or can't be read, hence the check.
        File[] files = FilePathUtils.getCacheFile(context, CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void copy(Context context, ImageModel imageModel, int screenW, int screenH, int index) {
        String source = imageModel.path;
        // Without a path, the photo is found by its MediaStore id: id 42 gives the images content
        // URI with /42 appended, and FilePathUtils is asked for that URI's path.
        if (source == null) {
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageModel.id));
            source = FilePathUtils.getPathFromUri(context, uri);
        }
        // With neither a path nor a resolved one, the model is left as it was, with its path still
        // null.
        if (source == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decoding bounds only fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(source, options);
        int scale = 1;
        // Halves until the picture has at most twice the screen's pixels.
        while ((long) (options.outWidth / scale) * (options.outHeight / scale) > 2L * screenW * screenH) {
            // For example, a 4000 x 3000 photo on a 1080 x 1920 screen has a limit of 4,147,200
            // pixels: 12,000,000 is too many at scale 1, and 2000 x 1500 = 3,000,000 fits at scale
            // 2. The long cast keeps the product from overflowing int.
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        // The doubling loop always gives a power of two, the value inSampleSize honours exactly.
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            // A failed decode falls back to the original file as the model's path.
            imageModel.path = source;
            return;
        }
        if (imageModel.orientation != 0) {
            Matrix matrix = new Matrix();
            // postRotate takes degrees clockwise; filtering smooths angles that aren't multiples
            // of 90.
            matrix.postRotate(imageModel.orientation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the same bitmap, and only a new one allows the old one to be
            // recycled.
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        File out = new File(FilePathUtils.getCacheFile(context, CACHE_DIR),
                index + "_" + imageModel.id + "_" + Integer.toHexString(source.hashCode()) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            imageModel.path = out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            imageModel.path = source;
        } finally {
            // The decoded bitmap is recycled whether or not the write worked; only the file stays.
            bitmap.recycle();
        }
    }
}
