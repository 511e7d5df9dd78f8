package art.appraisal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file: the login name, flag and token, and the backend's base URL.
 */
public class PrefUtils {
    private static SharedPreferences prefs(Context context) {
        // Every caller shares this one file by name, so keys like base_url and token sit side by
        // side.
        return context.getSharedPreferences("art_appraisal", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes in the background, but a read right after still sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
