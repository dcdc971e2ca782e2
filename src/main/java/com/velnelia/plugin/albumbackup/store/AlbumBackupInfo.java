/*
 * Static helpers that keep per-account backup bookkeeping in their own private SharedPreferences
 * file, separate from the config file. They store a first-finish flag, an fgprt string, the latest
 * usage time and the backup start time. Each key is the account id followed by a fixed name, built
 * by keyFor, and every write commits synchronously.
 */
package com.velnelia.plugin.albumbackup.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qphone.base.util.QLog;

public class AlbumBackupInfo
{
    private static final String PREFS_NAME = "velnelia.pref.plugin.albumbackup.options";
    private static final String FIRST_FINISH_BACKUP_KEY = "first_finish_backup";
    private static final String IMAGES_TO_BACKUP_SHARE_KEY = "images_to_backup_share";
    private static final String FGPRT_KEY = "fgprt";
    private static final String LATEST_USAGE_TIME_KEY = "latest_usage_time";
    private static final String BACKUP_START_TIME_KEY = "backup_start_time";

    public static Boolean isFirstFinishBackup(Context context, String uin)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns a boxed Boolean that is true until it is explicitly set otherwise.
        return prefs.getBoolean(keyFor(uin, FIRST_FINISH_BACKUP_KEY), true);
    }

    public static void setFirstFinishBackup(Context context, String uin, boolean finish)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(keyFor(uin, FIRST_FINISH_BACKUP_KEY), finish);
        editor.commit();
    }

    public static String getFgprt(Context context, String uin)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "" for an account that has never stored a value.
        return prefs.getString(keyFor(uin, FGPRT_KEY), "");
    }

    public static void setFgprt(Context context, String uin, String fgprt)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyFor(uin, FGPRT_KEY), fgprt);
        editor.commit();
    }

    public static void updateLatestUsageTime(Context context, String uin)
    {
        String timeKey = keyFor(uin, LATEST_USAGE_TIME_KEY);
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long currentTime = System.currentTimeMillis();
        long originTime = prefs.getLong(timeKey, 0);

        // The stored time only moves forward. With 5000 stored and a clock reading of 4000,
        // nothing is written, so a clock set backwards leaves the older, larger value in place.
        if (originTime < currentTime)
        {
            prefs.edit().putLong(timeKey, currentTime).commit();
            if (QLog.isColorLevel())
                QLog.i("Velnelia.AlbumBackup", 2, "update latest usage time: " + currentTime);
        }
    }

    public static Long getLatestUsageTime(Context context, String uin)
    {
        String timeKey = keyFor(uin, LATEST_USAGE_TIME_KEY);
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when the time has never been recorded; the long is boxed into a Long on
        // return.
        return prefs.getLong(timeKey, 0);
    }

    /**
     * Keeps the time the user started the backup, for the album-status report.
     */
    public static void saveBackupTime(Context context, String uin)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Each call overwrites the previous start time with the current clock in milliseconds.
        prefs.edit().putLong(keyFor(uin, BACKUP_START_TIME_KEY), System.currentTimeMillis()).commit();
    }

    /**
     * Returns 0 when the backup was never started for this account.
     */
    public static long readStartTime(Context context, String uin)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(keyFor(uin, BACKUP_START_TIME_KEY), 0);
    }

    /**
     * Public, so callers outside the class can build the same account-prefixed keys for this file.
     */
    public static String keyFor(String uin, String what)
    {
        return uin + what;
    }
}
