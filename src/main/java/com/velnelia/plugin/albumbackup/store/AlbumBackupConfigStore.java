/*
 * Per-account backup settings kept in one private SharedPreferences file, with each key formed by
 * prefixing the setting name with the account id. The album selection is stored as a single
 * colon-joined string of ids and split back into a list when read. Each setter commits
 * synchronously. When nothing has been saved, pausing on low battery defaults to true, auto backup
 * to false, and the album list falls back to the camera bucket when one exists.
 */
package com.velnelia.plugin.albumbackup.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnelia.plugin.utils.MediaStoreHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AlbumBackupConfigStore
{
    public static final String AUTO_PAUSE_ON_LOW_BATTERY_KEY = "auto_pause_on_low_battery";
    public static final String COLLECT_ALBUMS_KEY = "collect_albums";
    public static final String AUTO_BACKUP_KEY = "auto_backup";

    private static final String PREFS_NAME = "velnelia.pref.plugin.albumbackup.config";

    public boolean isAutoPauseOnLowBattery(Context context, String uin)
    {
        return preferences(context).getBoolean(keyFor(uin, AUTO_PAUSE_ON_LOW_BATTERY_KEY), true);
    }

    public void setAutoPauseOnLowBattery(Context context, String uin, boolean pause)
    {
        String key = keyFor(uin, AUTO_PAUSE_ON_LOW_BATTERY_KEY);
        SharedPreferences prefs = preferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, pause);
        editor.commit();
    }

    public boolean isAutoBackupEnabled(Context context, String uin)
    {
        return preferences(context).getBoolean(keyFor(uin, AUTO_BACKUP_KEY), false);
    }

    public void setAutoBackup(Context context, String uin, boolean auto)
    {
        String autoKey = keyFor(uin, AUTO_BACKUP_KEY);
        SharedPreferences prefs = preferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(autoKey, auto);
        editor.commit();
    }

    public void setCollectAlbums(Context context, String uin, Iterator albums)
    {
        String albumKey = keyFor(uin, COLLECT_ALBUMS_KEY);
        String albumValue = joinAlbumIds(albums);
        SharedPreferences prefs = preferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(albumKey, albumValue);
        editor.commit();
    }

    public List getCollectAlbums(Context context, String uin)
    {
        List result = new ArrayList();
        String albumKey = keyFor(uin, COLLECT_ALBUMS_KEY);
        // The camera fallback applies only when the key was never written; a saved empty string
        // stays empty and yields an empty list.
        String albumValue = preferences(context).getString(albumKey, getDefaultAlbumId(context));

        if (albumValue != null && !"".equals(albumValue))
            result.addAll(parseAlbumList(albumValue));

        return result;
    }

    /**
     * Same parsing as getCollectAlbums but without the camera fallback, so an account with nothing
     * saved gets an empty list.
     */
    public List getCollectAlbumsRaw(Context context, String uin)
    {
        List result = new ArrayList();
        String albumKey = keyFor(uin, COLLECT_ALBUMS_KEY);
        String albumValue = preferences(context).getString(albumKey, "");

        if (albumValue != null && !"".equals(albumValue))
            result.addAll(parseAlbumList(albumValue));

        return result;
    }

    public String getDefaultAlbumId(Context context)
    {
        // A camera bucket id of 0 counts as absent; otherwise the bucket must also exist in the
        // content resolver. For example, an existing bucket 12345 yields "12345" and a missing one
        // yields "".
        long cameraHash = MediaStoreHelper.getCameraBucketId();
        if (cameraHash == 0)
            return "";

        return MediaStoreHelper.bucketExists(
                context.getContentResolver(), cameraHash) ?
                String.valueOf(cameraHash) : "";
    }

    private String keyFor(String uin, String what)
    {
        // Plain concatenation with no separator, e.g. uin "100" and "auto_backup" give
        // "100auto_backup".
        return uin + what;
    }

    private SharedPreferences preferences(Context context)
    {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private List parseAlbumList(String value)
    {
        List ret;
        // String.split drops trailing empty strings but keeps inner ones, so "1:2" gives [1, 2]
        // and "1::2" gives [1, "", 2].
        String[] parts = value.split(":");

        if (parts != null && parts.length > 0)
        {
            ret = new ArrayList(parts.length);
            Collections.addAll(ret, parts);
        }
        else
            ret = new ArrayList();

        return ret;
    }

    /**
     * Iterating "1", "2", "3" gives "1:2:3", and an empty iterator gives "". Each element is cast
     * to String, so any other type throws ClassCastException.
     */
    private String joinAlbumIds(Iterator albums)
    {
        String ret = "";

        int count = 0;
        while (albums.hasNext())
        {
            String id = (String) albums.next();

            if (count == 0)
                ret += id;
            else
                ret += (":" + id);
            ++count;
        }

        return ret;
    }
}
