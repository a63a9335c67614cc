/*
 * Resolves a Uri to a filesystem path by its scheme, and makes named folders in the app's cache
 * directory.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns content and file URIs into file paths, and names cache folders.
 */
public class FilePathUtils {

    /**
     * @return the file path behind a content:// (its _data column) or file:// URI, or null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // Only the first row is read; a cursor with no rows gives null.
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                // Any failure, such as a missing _data column making getColumnIndexOrThrow throw,
                // is printed, and the method falls through to null.
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return, so the cursor is always closed.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Other schemes, and a null scheme, also give null.
        return null;
    }

    /**
     * @return the folder subDir under the app's cache folder, created if needed
     */
    public static File getCacheFile(Context context, String subDir) {
        File dir = new File(context.getCacheDir(), subDir);
        // An existing folder is left as it is; missing parent folders are created too.
        dir.mkdirs();
        return dir;
    }
}
