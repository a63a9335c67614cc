/*
 * Backs the media authority with an in-memory SQLite table, so the app's MediaStore queries and
 * deletes run against photos the tests write. install must be called first: it creates a fresh
 * table and registers the provider. addPhoto always writes a real JPEG but adds a row only while
 * db is set, and tests can read db and count directly to check what a delete left behind. Queries
 * and deletes reach the table; insert and update change nothing.
 */
package com.velsavex.corephoto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import android.support.v4.content.FileProvider;

import com.velsavex.corephoto.support.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The device's MediaStore for tests: a provider for "media" holding the photos a test writes, in
 * an SQLite table queried with the app's own selections.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Static so the registered provider and the test code share one table; each install replaces
     * it.
     */
    static SQLiteDatabase db;

    /** Registers the provider, empty. */
    public static void install() {
        // Passing null creates an in-memory database, so rows from an earlier install are gone.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, orientation INTEGER, date_modified INTEGER)");
        // Registered under MediaStore.AUTHORITY so content resolver calls on media URIs reach this
        // class.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * The app's root folder, set up for shares: Robolectric keeps public folders apart from the
     * storage root (on a device they are inside it), and FileProvider keeps each authority's roots
     * from an earlier test.
     */
    public static File shareableRootFolder() throws Exception {
        File root = AppUtils.getInstance().getRootFolder();
        // External storage is set to the root's parent so the root lies inside it as it would on a
        // device, which FileProvider roots based on external storage rely on.
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        // The private static cache in FileProvider is cleared by reflection so the next URI uses
        // the storage directory just set, not roots kept from an earlier test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return root;
    }

    /** Writes a w x h JPEG into dir and, once installed, lists it in the album named after dir. */
    public static File addPhoto(File dir, String name, int w, int h) throws IOException {
        // mkdirs returns false for an existing folder, which is fine here.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Before install, only the file is written.
        if (db == null) return file;
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // The bucket id is the folder path's hash, so photos in one folder share an album, named
        // after the folder.
        row.put(MediaStore.Images.Media.BUCKET_ID, dir.getAbsolutePath().hashCode());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        row.put(MediaStore.Images.Media.ORIENTATION, 0);
        // DATE_MODIFIED is the number of earlier rows (0, 1, 2 and so on), giving distinct values
        // that rise in insertion order.
        row.put(MediaStore.Images.Media.DATE_MODIFIED, count());
        db.insert("images", null, row);
        return file;
    }

    static long count() {
        return DatabaseUtils.queryNumEntries(db, "images");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("images");
        // Collection URIs such as external/images/media have three path segments, while item URIs
        // add a fourth, the numeric id. parseLong throws if that id is not a number.
        if (uri.getPathSegments().size() > 3) {
            builder.appendWhere("_id=" + Long.parseLong(uri.getLastPathSegment()));
        }
        // The app's selection, arguments and sort order are passed through unchanged.
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Rows are matched by selection and arguments alone; the URI is not used.
        return db.delete("images", selection, args);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
