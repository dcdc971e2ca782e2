/*
 * Reads image buckets from the external MediaStore and works out DCIM and Camera bucket ids and
 * bucket directories. loadGalleries runs one grouped query, builds a GalleryEntity for each bucket
 * whose sample file or folder still exists, orders them with arrangeGalleries and hands the list
 * to a caller-supplied callback, which can cancel between rows. The DCIM and Camera ids are hashes
 * of lower-cased absolute paths, and bucketExists checks the DCIM id on disk and looks up the
 * directory of any other bucket in MediaStore. All members are static, and no state is kept
 * between calls.
 */
package com.velnelia.plugin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.NameComparator;

public class MediaStoreHelper {
    public static final String CAMERA_BUCKET_NAME = "Camera";
    public static final String VELNELIA_BUCKET_NAME = "微云相册";
    private static final String TAG = "MediaStoreHelper";

    /**
     * Sorts the list in place, in the order NameComparator defines.
     */
    private static void sortByName(List<GalleryEntity> galleries) {
        Collections.sort(galleries, new NameComparator());
    }

    /**
     * Returns the directory of the first image in the bucket whose path contains a slash, keeping
     * the trailing slash: a row with path /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera/.
     * Returns null for a null id, a failed or null query, or no usable row.
     */
    public static String getBucketDirectory(ContentResolver contentResolver, String bucketId) {
        String bucketDir = null;
        if (bucketId == null) {
            return bucketDir;
        }

        Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA };
        String[] selectionArgs = { bucketId }; // bucketId
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(media, columns,
                    MediaStore.Images.Media.BUCKET_ID + "=?", selectionArgs, null);
        } catch (Exception e) {
            QLog.w(TAG, 1, e.getMessage(), e);
            cursor = null;
        }
        if (cursor == null) {
            return bucketDir;
        }

        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null) {
                    int last = path.lastIndexOf("/");
                    if (last >= 0) {
                        bucketDir = path.substring(0, last + 1);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            QLog.w(TAG, 1, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bucketDir;
    }

    /**
     * Hashes the lower-cased absolute DCIM path with String.hashCode; the int widens to long, so
     * the id can be negative.
     */
    public static long getDcimBucketId() {
        return getDcimDir().getAbsolutePath().toLowerCase().hashCode();
    }

    /**
     * Uses the same hashing as getDcimBucketId, applied to the Camera folder inside DCIM.
     */
    public static long getCameraBucketId() {
        File dcimDir = getDcimDir();
        File cameraDir = new File(dcimDir, CAMERA_BUCKET_NAME);
        String cameraDirPath = cameraDir.getAbsolutePath();
        return cameraDirPath != null ? cameraDirPath.toLowerCase().hashCode() : 0;
    }

    @SuppressWarnings("deprecation")
    private static File getDcimDir() {
        // Before API level 8 the public-directory call does not exist, so the path is built from
        // the external storage root.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/DCIM");
        }

        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /**
     * The DCIM id is checked on disk directly. Any other id counts as existing only if MediaStore
     * gives a non-blank directory for it and that directory is on disk.
     */
    public static boolean bucketExists(ContentResolver contentResolver, long bucketId) {
        boolean exist = false;
        if (bucketId == getDcimBucketId()) {
            File dcimDir = getDcimDir();
            exist = dcimDir != null && dcimDir.exists();
        } else {
            String bucketDir = getBucketDirectory(contentResolver, String.valueOf(bucketId));
            if (bucketDir != null && !bucketDir.trim().equals("")) {
                exist = new File(bucketDir).exists();
            }
        }
        return exist;
    }

    /**
     * Results reach the caller only through the callback: onLoadStart once the query returns a
     * cursor, then onLoadFinished with the list.
     */
    public static void loadGalleries(Context context,
            final GalleryEntityLoaderCallback callback) {
        final List<GalleryEntity> galleries = new ArrayList<GalleryEntity>();

        final String[] GALLERY_PROJECTION = new String[] { MediaStore.Images.Media.BUCKET_ID, // 0
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, // 1
                MediaStore.Images.Media.DATA, // 2
                "COUNT(*) AS _COUNT", // 3
                MediaStore.Images.Media._ID // 4
        };

        // If cancelled before the query, onLoadFinished is never called.
        if (callback.isCancelled()) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The selection ends the WHERE clause early and appends GROUP BY bucket_id; its
            // parentheses pair with those the selection is wrapped in. Each row is then one
            // bucket, with DATA and _ID taken from one of its images and its image count in
            // _COUNT, largest first.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    GALLERY_PROJECTION, "0==0" + ") GROUP BY (" + MediaStore.Images.Media.BUCKET_ID,
                    null, "_COUNT DESC");

            if (cursor != null) {
                callback.onLoadStart();

                while (cursor.moveToNext()) {
                    // Cancelling during the loop returns at once; the finally block still closes
                    // the cursor and passes the partial, unarranged list to onLoadFinished.
                    if (callback.isCancelled()) {
                        return;
                    }

                    GalleryEntity gallery = new GalleryEntity();
                    gallery.bucketId = cursor.getString(0);
                    gallery.name = cursor.getString(1);
                    gallery.path = cursor.getString(2);
                    gallery.count = cursor.getInt(3);
                    gallery.id = cursor.getLong(4);
                    // A bucket is dropped only when both the sample image and its parent folder
                    // are missing; a missing image in an existing folder is kept.
                    File folderFile = new File(gallery.path);
                    if (!folderFile.exists()) {
                        File folderDir = folderFile.getParentFile();
                        if ((folderDir == null) || (!folderDir.exists())) {
                            QLog.d(TAG, 1, "this gallery not exist:" + gallery.path);
                            continue;
                        }
                    }
                    galleries.add(gallery);

                }
                // Arranging runs only after all rows are read, and is skipped when the cursor is
                // null.
                arrangeGalleries(galleries);
            } else {
                QLog.i(TAG, 1, "load gallery return null");
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs even when the query throws, so onLoadFinished receives an empty or partial list
            // before the exception propagates.
            callback.onLoadFinished(galleries);
        }
    }

    /**
     * Moves buckets named Camera to the front, drops the Velnelia album bucket, and sorts each group
     * by name.
     */
    public static void arrangeGalleries(List<GalleryEntity> galleries) {
        List<GalleryEntity> cameraGalleries = new ArrayList<GalleryEntity>();

        Iterator<GalleryEntity> iterator = galleries.iterator();
        while (iterator.hasNext()) {
            GalleryEntity gallery = iterator.next();
            // Entries named Camera move to a separate list, and the Velnelia album entry is
            // removed outright.
            if ("Camera".equals(gallery.name)) {
                cameraGalleries.add(gallery);
                iterator.remove();
            }

            if (VELNELIA_BUCKET_NAME.equals(gallery.name)) {
                iterator.remove();
            }
        }

        if (!galleries.isEmpty()) {
            sortByName(galleries);
        }

        if (!cameraGalleries.isEmpty()) {
            sortByName(cameraGalleries);
        }

        // Inserting the sorted camera entries at index 0 from last to first keeps their order: for
        // [A, B], B goes in first and then A ahead of it, giving A, B, then the rest.
        int cameraGalleriesSize = cameraGalleries.size();
        for (int i = 0; i < cameraGalleriesSize; ++i) {
            galleries.add(0, cameraGalleries.get(cameraGalleriesSize - i - 1));
        }
    }

    /**
     * Holder for one bucket row; equals compares all five fields, and TextUtils.equals treats two
     * null strings as equal.
     */
    public static class GalleryEntity {
        @Override
        public boolean equals(Object obj) {
            if(!(obj instanceof GalleryEntity)){
                return false;
            }
            GalleryEntity item = (GalleryEntity)obj;
            if(!TextUtils.equals(name, item.name)){
                return false;
            }
            if(!id.equals(item.id)){
                return false;
            }
            if(count != item.count){
                return false;
            }
            if(!TextUtils.equals(bucketId, item.bucketId)){
                return false;
            }
            if(!TextUtils.equals(path, item.path)){
                return false;
            }
            return true;
        }
        /**
         * Row id of the image the bucket row came from; boxed, starting at 0L.
         */
        public Long id = 0L;
        public String bucketId;
        public String name;
        public String path;
        /**
         * Number of images in the bucket, from the grouped query.
         */
        public int count;
    }

    /**
     * isCancelled is polled before the query and before each row; onLoadStart and onLoadFinished
     * run on the thread that calls loadGalleries.
     */
    public interface GalleryEntityLoaderCallback {
        void onLoadStart();
        void onLoadFinished(List<GalleryEntity> list);
        boolean isCancelled();
    }
}
