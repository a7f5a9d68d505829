/*
 * Reads and writes single string and int values in a private SharedPreferences file that each call
 * names. Every call looks the file up again from the given context. Reads return the default when
 * the key is absent. Writes use apply, so later reads see the new value at once while the disk
 * write finishes in the background.
 */
package app.main.common.util;

import android.content.Context;

/**
 * Values kept on the device in a named preferences file. Kotlin calls PrefsHelper.getString(..),
 * Java PrefsHelper.INSTANCE.getString(..): the same static methods.
 */
public class PrefsHelper {

    public static final PrefsHelper INSTANCE = new PrefsHelper();

    public static String getString(Context context, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
