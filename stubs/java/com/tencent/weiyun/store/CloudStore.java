// Stands in for the cloud server's file store (the photo cloud behind the cloud SDK): the cloud is a
// folder on this machine, named by the system property velnelia.cloud.dir (default: <app files
// dir>/cloud). It keeps the stored bytes under files/ and an index of file items in index.json.
// The SDK replacement (command manager, upload manager, downloader) and the backup engine's jobs
// all store into and read from this one store.
package com.tencent.weiyun.store;

import android.content.Context;
import android.media.ExifInterface;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.weiyun.data.FileItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class CloudStore {
    /** The photo library id; the album keeps the items of this library. */
    public static final int PHOTO_LIB = 2;
    /** The folder key photos are stored under when the caller gives none. */
    public static final String ALBUM_DIR_KEY = "CloudAlbum";

    private static CloudStore current;

    private final File dir;
    private final File filesDir;
    private final File indexFile;
    private final List<FileItem> items = new ArrayList<>();
    private final List<int[]> albumReports = new ArrayList<>();
    private boolean vip;

    private CloudStore(File dir) {
        this.dir = dir;
        this.filesDir = new File(dir, "files");
        this.indexFile = new File(dir, "index.json");
        filesDir.mkdirs();
        load();
    }

    /** The store of the folder the setting names now (a new folder gives a new store). */
    public static synchronized CloudStore get() {
        File d = resolveDir();
        if (current == null || !current.dir.equals(d)) {
            current = new CloudStore(d);
        }
        return current;
    }

    private static File resolveDir() {
        String p = System.getProperty("velnelia.cloud.dir");
        if (p != null && p.length() > 0) {
            return new File(p).getAbsoluteFile();
        }
        Context ctx = BaseApplicationImpl.getApplication();
        return new File(ctx.getFilesDir(), "cloud").getAbsoluteFile();
    }

    public File getDir() {
        return dir;
    }

    /**
     * Stores a copy of src as a cloud file. A null sha or md5 is computed from the bytes; a takenTime
     * of 0 or less is read from the photo's EXIF data (else the file's time), and the coordinates too
     * when both are 0. Content already stored (same sha) is not copied again: the stored item is
     * returned (a "rapid" upload).
     */
    public FileItem put(File src, String name, String sha, String md5, long takenTime,
                        double latitude, double longitude, String pDirKey) throws IOException {
        return put(src, null, name, sha, md5, takenTime, latitude, longitude, pDirKey);
    }

    /** As put above, under a file id handed out beforehand (null: a new id). */
    public FileItem put(File src, String fileId, String name, String sha, String md5, long takenTime,
                        double latitude, double longitude, String pDirKey) throws IOException {
        if (sha == null) {
            sha = sha1(src);
        }
        if (md5 == null) {
            md5 = md5(src);
        }
        synchronized (this) {
            FileItem existing = findBySha(sha);
            if (existing != null) {
                return existing;
            }
        }
        double[] latLong = null;
        if (takenTime <= 0 || (latitude == 0 && longitude == 0)) {
            try {
                ExifInterface exif = new ExifInterface(src.getAbsolutePath());
                if (takenTime <= 0) {
                    takenTime = exifTime(exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
                }
                float[] ll = new float[2];
                if (exif.getLatLong(ll)) {
                    latLong = new double[] {ll[0], ll[1]};
                }
            } catch (IOException | RuntimeException e) {
                // not a photo with EXIF data
            }
            if (takenTime <= 0) {
                takenTime = src.lastModified();
            }
        }
        FileItem item = new FileItem();
        item.fileId = fileId != null ? fileId : UUID.randomUUID().toString();
        item.fileName = name != null ? name : src.getName();
        item.pDirKey = pDirKey != null ? pDirKey : ALBUM_DIR_KEY;
        item.fileSize = src.length();
        item.takenTime = takenTime;
        item.modifyTime = System.currentTimeMillis();
        item.md5 = md5;
        item.sha = sha;
        item.libId = PHOTO_LIB;
        item.latitude = latLong != null ? latLong[0] : latitude;
        item.longitude = latLong != null ? latLong[1] : longitude;
        File stored = new File(filesDir, item.fileId + extension(item.fileName));
        copy(src, stored);
        item.fullPath = "/" + item.pDirKey + "/" + item.fileName;
        item.thumbUrl = "file://" + stored.getAbsolutePath();
        synchronized (this) {
            items.add(item);
            save();
        }
        return item;
    }

    public synchronized boolean contains(String sha) {
        return findBySha(sha) != null;
    }

    public synchronized FileItem findBySha(String sha) {
        for (FileItem item : items) {
            if (item.sha != null && item.sha.equalsIgnoreCase(sha)) {
                return item;
            }
        }
        return null;
    }

    public synchronized FileItem find(String fileId) {
        for (FileItem item : items) {
            if (item.fileId.equals(fileId)) {
                return item;
            }
        }
        return null;
    }

    /** Copies of the stored items of a library, oldest stored first. */
    public synchronized List<FileItem> list(int libId) {
        List<FileItem> out = new ArrayList<>();
        for (FileItem item : items) {
            if (item.libId == libId) {
                out.add(copyOf(item));
            }
        }
        return out;
    }

    private static FileItem copyOf(FileItem item) {
        FileItem c = new FileItem();
        c.fileId = item.fileId;
        c.fileName = item.fileName;
        c.pDirKey = item.pDirKey;
        c.fileSize = item.fileSize;
        c.takenTime = item.takenTime;
        c.modifyTime = item.modifyTime;
        c.thumbUrl = item.thumbUrl;
        c.fullPath = item.fullPath;
        c.md5 = item.md5;
        c.sha = item.sha;
        c.libId = item.libId;
        c.latitude = item.latitude;
        c.longitude = item.longitude;
        return c;
    }

    /** Removes the item and its bytes; false when no such item is stored. */
    public synchronized boolean remove(String fileId) {
        FileItem item = find(fileId);
        if (item == null) {
            return false;
        }
        items.remove(item);
        fileOf(item).delete();
        save();
        return true;
    }

    /** The stored bytes of an item. */
    public File fileOf(FileItem item) {
        return new File(filesDir, item.fileId + extension(item.fileName));
    }

    public synchronized long usedSpace() {
        long used = 0;
        for (FileItem item : items) {
            used += item.fileSize;
        }
        return used;
    }

    /** Used space plus what the cloud folder's disk still has free. */
    public long totalSpace() {
        return usedSpace() + dir.getUsableSpace();
    }

    /** Membership: no account is VIP unless a test's own call sets it. */
    public synchronized boolean isVip() {
        return vip;
    }

    public synchronized void setVip(boolean vip) {
        this.vip = vip;
    }

    /** Records an album status report {during_days, new_pic_number, unbaked_pic_number, new_user}. */
    public synchronized void recordAlbumStatus(int duringDays, int newPicNumber, int unbakedPicNumber, boolean newUser) {
        albumReports.add(new int[] {duringDays, newPicNumber, unbakedPicNumber, newUser ? 1 : 0});
    }

    public synchronized List<int[]> getAlbumReports() {
        return new ArrayList<>(albumReports);
    }

    public static String sha1(File f) throws IOException {
        return digest(f, "SHA-1");
    }

    public static String md5(File f) throws IOException {
        return digest(f, "MD5");
    }

    private static String digest(File f, String algorithm) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static void copy(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    private static long exifTime(String value) {
        if (value == null) {
            return 0;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        fmt.setTimeZone(TimeZone.getDefault());
        try {
            return fmt.parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private void load() {
        if (!indexFile.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(indexFile)) {
            byte[] data = new byte[(int) indexFile.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            JSONObject root = new JSONObject(new String(data, 0, off, StandardCharsets.UTF_8));
            readItems(root.optJSONArray("items"), items);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("unreadable cloud index " + indexFile, e);
        }
    }

    private static void readItems(JSONArray array, List<FileItem> out) throws JSONException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            FileItem item = new FileItem();
            item.fileId = o.getString("id");
            item.fileName = o.optString("name");
            item.pDirKey = o.optString("dir");
            item.fileSize = o.optLong("size");
            item.takenTime = o.optLong("taken");
            item.modifyTime = o.optLong("modified");
            item.thumbUrl = o.optString("thumb");
            item.fullPath = o.optString("path");
            item.md5 = o.optString("md5");
            item.sha = o.optString("sha");
            item.libId = o.optInt("lib", PHOTO_LIB);
            item.latitude = o.optDouble("lat", 0);
            item.longitude = o.optDouble("lon", 0);
            out.add(item);
        }
    }

    private static JSONArray writeItems(List<FileItem> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (FileItem item : list) {
            JSONObject o = new JSONObject();
            o.put("id", item.fileId);
            o.put("name", item.fileName);
            o.put("dir", item.pDirKey);
            o.put("size", item.fileSize);
            o.put("taken", item.takenTime);
            o.put("modified", item.modifyTime);
            o.put("thumb", item.thumbUrl);
            o.put("path", item.fullPath);
            o.put("md5", item.md5);
            o.put("sha", item.sha);
            o.put("lib", item.libId);
            o.put("lat", item.latitude);
            o.put("lon", item.longitude);
            array.put(o);
        }
        return array;
    }

    private void save() {
        try {
            JSONObject root = new JSONObject();
            root.put("items", writeItems(items));
            File tmp = new File(dir, "index.json.tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(root.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(indexFile)) {
                throw new IOException("cannot replace " + indexFile);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot write cloud index " + indexFile, e);
        }
    }
}
