package com.velsavex.corephoto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device's MediaStore for tests: a provider for "media" holding the photos a test writes.
 */
public class TestMediaStore extends ContentProvider {
    static final List<Object[]> rows = new ArrayList<>();
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_MODIFIED};

    /** Registers the provider, empty. */
    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * The app's root folder, set up for shares: Robolectric keeps public folders apart from the
     * storage root (on a device they are inside it), and FileProvider keeps each authority's roots
     * from an earlier test.
     */
    public static File shareableRootFolder() throws Exception {
        File root = AppUtils.getInstance().getRootFolder2();
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return root;
    }

    /** Writes a w x h JPEG into dir and lists it in the album named after dir. */
    public static File addPhoto(File dir, String name, int w, int h) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        rows.add(new Object[]{(long) rows.size() + 1, file.getAbsolutePath(), dir.getAbsolutePath().hashCode(),
                dir.getName(), 0, (long) rows.size()});
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        for (Object[] row : rows) {
            if (id != null && !id.equals(String.valueOf(row[0]))) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                for (int c = 0; c < COLUMNS.length; c++) {
                    if (COLUMNS[c].equals(columns[i])) {
                        values[i] = row[c];
                    }
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        rows.removeIf(row -> "_data=?".equals(selection) && row[1].equals(args[0]));
        return before - rows.size();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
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
