/*
 * Thin static wrappers over one private SharedPreferences file named CONFIGFILE, fetched from
 * App.getContext() on every call. Every write uses commit(), which writes to disk synchronously
 * and blocks the calling thread, so a read straight after a write sees the new value; commit's
 * boolean result is ignored. Getters return defValue when the key is absent, and reading a key
 * stored as a different type throws ClassCastException.
 */
package com.bririvan.wonderfish.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririvan.wonderfish.App;

import java.util.Set;

public class SpTools {
    /**configFile*/
    public static final String CONFIGFILE = "wonderfish_sp_name";

    public static void setBoolean(String key, boolean value) {
        App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setString(String key, String value) {
        App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void removeValue(String key) {
        App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static String getString(String key, String defValue) {
        return App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setInt(String key, int value) {
        App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void setLong(String key, long value) {
        App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void setFloat(String key, float value) {
        App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
    }

    public static float getFloat(String key, float defValue) {
        return App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    /**
     * @param key      key
     * @param defValue defValue
     * @return Set<String>
     */
    public static Set<String> getStringSet(String key, Set<String> defValue) {
        // Callers should not modify the returned set; copy it before making changes.
        return App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE).getStringSet(key, defValue);
    }

    /**
     * @param key    key
     * @param values values
     */
    public static void setStringSet(String key, Set<String> values) {
        SharedPreferences sp = App.getContext().getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        // A null or empty set removes the key, so a later getStringSet returns defValue rather
        // than an empty set.
        if (values == null || values.size() == 0) {
            sp.edit().remove(key).commit();
            return;
        }
        sp.edit().putStringSet(key, values).commit();
    }

}
