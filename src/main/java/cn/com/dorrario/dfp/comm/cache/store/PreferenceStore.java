/*
 * Implements CacheStore over one private SharedPreferences file, using the Context held by
 * ConfigManager. Without a Context, read returns null and write and delete do nothing.
 */
package cn.com.dorrario.dfp.comm.cache.store;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.dorrario.dfp.comm.cache.CacheStore;
import cn.com.dorrario.dfp.comm.config.ConfigManager;

/**
 * SharePreference缓存
 */

public class PreferenceStore implements CacheStore {
    /**
     * All three methods must use this same file name, or reads miss earlier writes.
     */
    private static final String PREFS_NAME = "9eb50bc4924533ef";

    @Override
    public String read(String key) {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE);
            // A key that was never written, or was deleted, returns null.
            return sp.getString(key, null);
        }
        return null;
    }

    @Override
    public void write(String key, String value) {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // apply commits to disk asynchronously, but the new value is visible to read at once
            // through the in-memory preferences.
            sp.edit().putString(key, value).apply();
        }
    }

    @Override
    public void delete(String key) {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            sp.edit().remove(key).apply();
        }
    }
}
