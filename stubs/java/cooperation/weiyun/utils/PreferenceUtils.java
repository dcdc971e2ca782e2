// Stands in for the cloud SDK's per-account preferences: one SharedPreferences file per owner
// (account), "cloud_" + owner.
package cooperation.weiyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    public static SharedPreferences prefs(Context context, String owner) {
        return context.getSharedPreferences("cloud_" + owner, Context.MODE_PRIVATE);
    }

    /** The stored text, or null. */
    public static String a(Context context, String owner, String key) {
        return prefs(context, owner).getString(key, null);
    }

    public static void a(Context context, String owner, String key, String value) {
        prefs(context, owner).edit().putString(key, value).apply();
    }

    public static boolean a(Context context, String owner, String key, boolean def) {
        return prefs(context, owner).getBoolean(key, def);
    }

    /** Values are stored as plain text here, so there is nothing to decode. */
    public static String a(String value) {
        return value;
    }

    public static String getString(Context context, String owner, String key) {
        return a(context, owner, key);
    }

    public static void putString(Context context, String owner, String key, String value) {
        a(context, owner, key, value);
    }
}
