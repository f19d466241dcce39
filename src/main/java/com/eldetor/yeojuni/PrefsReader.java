/*
 * Reads two integer settings, a saved index and a theme id, from the default shared preferences,
 * returning -1 for a key never written.
 */
package com.eldetor.yeojuni;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the screens' saved settings from the app's default preferences; -1 means unset.
 */
public final class PrefsReader {

    private static final String KEY_INDEX = "index";
    private static final String KEY_THEME_ID = "theme_id";

    private PrefsReader() {}

    public static int readIndex(Context context) {
        // A stored value of -1 cannot be told apart from an unset key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_INDEX, -1);
    }

    public static int getThemeId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_THEME_ID, -1);
    }
}
