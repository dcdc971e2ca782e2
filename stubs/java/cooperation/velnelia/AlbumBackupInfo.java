// Stands in for the host's album-backup switch: whether the automatic album backup is on for an account,
// kept in the host's preferences.
package cooperation.velnelia;

import android.content.Context;

public final class AlbumBackupInfo {
    private static final String PREFS_NAME = "velnelia.pref.albumbackup.switch";

    private AlbumBackupInfo() {
    }

    /** Whether the backup is on for the account. */
    public static boolean a(Context context, String uin) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(uin + "backup_on", false);
    }

    /** Turns the backup on or off for the account. */
    public static void a(Context context, String uin, boolean on) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(uin + "backup_on", on).commit();
    }
}
