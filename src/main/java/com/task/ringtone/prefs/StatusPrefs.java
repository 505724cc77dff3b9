/*
 * Wrapper over the "status" preferences file with fixed defaults. PermissionActivity writes
 * isAllowPermission through it.
 */
package com.task.ringtone.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags and settings, kept in SharedPreferences. A missing string reads as "", a missing flag as
 * false.
 */
public class StatusPrefs {
    private final SharedPreferences preferences;

    public StatusPrefs(Context context) {
        preferences = context.getSharedPreferences("status", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply makes the value readable at once and writes it to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }
}
