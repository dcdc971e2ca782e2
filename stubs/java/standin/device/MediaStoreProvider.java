// Stands in for the device's MediaStore (content authority "media"): the images table over a folder of image
// files named by the system property velnelia.photos.dir, one bucket per sub-folder (bucket id = hash of the
// folder's lower-cased path, as MediaStore makes it). Each query reads the folder again into an in-memory
// SQLite table and runs the caller's projection, selection and order on it, wrapping the selection in
// parentheses as MediaStore does (so "x = ?) GROUP BY (bucket_id" works). Ids stay the same for a file.
// A delete removes the matching files from the folder.
// Under Robolectric: Robolectric.setupContentProvider(MediaStoreProvider.class, "media"). After adding a file,
// MediaStoreProvider.scan(context) plays the media scanner (notifies observers of the images URI).
package standin.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private static final Map<String, Long> IDS = new HashMap<>();
    private static long nextId = 1;

    /** Tells observers of the images URI that the folder changed (what the media scanner does on a device). */
    public static void scan(Context context) {
        context.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = table();
        try {
            String columns = projection == null ? "*" : String.join(", ", projection);
            String sql = "SELECT " + columns + " FROM images"
                    + (selection != null ? " WHERE (" + selection + ")" : "")
                    + (sortOrder != null ? " ORDER BY " + sortOrder : "");
            Cursor c = db.rawQuery(sql, selectionArgs);
            // Copied out so the in-memory database can close.
            MatrixCursor copy = new MatrixCursor(c.getColumnNames());
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = c.getLong(i); break;
                        case Cursor.FIELD_TYPE_FLOAT: row[i] = c.getDouble(i); break;
                        case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                        default: row[i] = c.getString(i);
                    }
                }
                copy.addRow(row);
            }
            c.close();
            if (getContext() != null) {
                copy.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return copy;
        } finally {
            db.close();
        }
    }

    /** Deletes the matching images' files (all lie in the photo folder) and tells observers. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = table();
        int count = 0;
        try (Cursor c = db.rawQuery("SELECT _data FROM images"
                + (selection != null ? " WHERE (" + selection + ")" : ""), selectionArgs)) {
            while (c.moveToNext()) {
                if (new File(c.getString(0)).delete()) {
                    count++;
                }
            }
        } finally {
            db.close();
        }
        if (count > 0 && getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** The images table, read from the folder now. */
    private static SQLiteDatabase table() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                + " bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, latitude REAL, longitude REAL, mime_type TEXT)");
        for (File file : images()) {
            File bucket = file.getParentFile();
            ContentValues v = new ContentValues();
            v.put("_id", idOf(file));
            v.put("_data", file.getAbsolutePath());
            v.put("_display_name", file.getName());
            v.put("_size", file.length());
            v.put("bucket_id", String.valueOf(bucket.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
            v.put("bucket_display_name", bucket.getName());
            v.put("date_added", file.lastModified() / 1000);
            v.put("date_modified", file.lastModified() / 1000);
            v.put("datetaken", file.lastModified());
            v.put("latitude", 0d);
            v.put("longitude", 0d);
            v.put("mime_type", file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg");
            db.insert("images", null, v);
        }
        return db;
    }

    private static synchronized long idOf(File file) {
        Long id = IDS.get(file.getAbsolutePath());
        if (id == null) {
            id = nextId++;
            IDS.put(file.getAbsolutePath(), id);
        }
        return id;
    }

    /** The image files of the folder's sub-folders, in name order (so ids follow the names on first sight). */
    private static List<File> images() {
        List<File> out = new ArrayList<>();
        String dir = System.getProperty("velnelia.photos.dir");
        File[] buckets = dir == null ? null : new File(dir).listFiles(File::isDirectory);
        if (buckets == null) {
            return out;
        }
        Arrays.sort(buckets);
        for (File bucket : buckets) {
            File[] files = bucket.listFiles(f -> f.isFile() && f.getName().toLowerCase(Locale.ROOT)
                    .matches(".*\\.(jpe?g|png|gif|webp)"));
            if (files != null) {
                Arrays.sort(files);
                out.addAll(Arrays.asList(files));
            }
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the photo folder is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the photo folder is read-only");
    }
}
