/*
 * Saves and loads the statistics of the last backup run in a dedicated SharedPreferences file,
 * with keys prefixed by the plugin context's account uin. saveResult writes all four values in one
 * commit, and loadResult returns zeros for any value never saved.
 */
package com.velnelia.plugin.albumbackup.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;

public class ResultStore
{
    public static final String PREFS_NAME = "velnelia.pref.plugin.albumbackup.statistics";

    public static final String LAST_BACKUP_FINISH_TIME_KEY = "last_backup_finish_time";
    public static final String LAST_BACKUP_SUCCESS_COUNT_KEY = "last_backup_success_count";
    public static final String LAST_BACKUP_FAIL_COUNT_KEY = "last_backup_fail_count";
    public static final String BACKUP_TOTAL_SUCC_COUNT_KEY = "backup_total_succ_count";

    /**
     * Opened once in the constructor and reused by every read and write.
     */
    private final SharedPreferences preferences;

    private AlbumBackupPluginContext pluginContext;

    public ResultStore(AlbumBackupPluginContext pluginContext)
    {
        this.pluginContext = pluginContext;

        this.preferences = pluginContext.appContext
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveResult(BackupResult result)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(keyFor(LAST_BACKUP_FINISH_TIME_KEY), result.finishTime);
        editor.putInt(keyFor(LAST_BACKUP_SUCCESS_COUNT_KEY), result.successCount);
        editor.putInt(keyFor(LAST_BACKUP_FAIL_COUNT_KEY), result.failCount);
        editor.putInt(keyFor(BACKUP_TOTAL_SUCC_COUNT_KEY), result.totalSuccCount);
        editor.commit();
    }

    public void clear()
    {
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in the file, so entries saved under other account prefixes are cleared
        // too.
        editor.clear();
        editor.commit();
    }

    public BackupResult loadResult()
    {
        BackupResult result = new BackupResult();
        result.finishTime = preferences.getLong(keyFor(LAST_BACKUP_FINISH_TIME_KEY), 0);
        result.successCount = preferences.getInt(keyFor(LAST_BACKUP_SUCCESS_COUNT_KEY), 0);
        result.failCount = preferences.getInt(keyFor(LAST_BACKUP_FAIL_COUNT_KEY), 0);
        result.totalSuccCount = preferences.getInt(keyFor(BACKUP_TOTAL_SUCC_COUNT_KEY), 0);
        return result;
    }

    private String keyFor(String realKey)
    {
        // The uin is read on each call, so if the context reports a different account, the same
        // store reads and writes that account's keys.
        return pluginContext.getAccountUin() + realKey;
    }

    /**
     * 备份结果统计
     */

    public static class BackupResult
    {
        /**
         * Plain holder filled by loadResult and read by saveResult. Fields that were never saved
         * stay 0.
         */
        public long finishTime;
        public int totalSuccCount;
        public int successCount;
        public int failCount;
    }
}
