/*
 * Reads display and behaviour settings from the app's default shared preferences. Each key comes
 * from a string resource through the stored context, so it matches the key the settings screens
 * write.
 */
package com.obvavio.tordanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPreferences {

    protected SharedPreferences m_preferences;

    private Context m_context;

    public AppPreferences(Context context) {
        m_context = context;
        m_preferences = PreferenceManager.getDefaultSharedPreferences(m_context);
    }

    public final int getSkinThemeId() {
        String key = m_context.getString(StringIds.skinPrefKey);
        // The value is stored as a string, so the default -1 is written as "-1" and parsed back. A
        // stored value that is not a whole number makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(m_preferences.getString(key, String.valueOf(-1)));
    }

    /**
     * When a key was never saved, notifications and tab swiping default to on and keeping the screen on to off.
     */
    public final boolean isNotificationEnabled() {
        String key = m_context.getString(StringIds.notificationPrefKey);
        return m_preferences.getBoolean(key, true);
    }

    public final boolean isKeepScreenOnEnabled() {
        String key = m_context.getString(StringIds.keepScreenOnPrefKey);
        return m_preferences.getBoolean(key, false);
    }

    public final boolean isSwipeEnabled() {
        String key = m_context.getString(StringIds.swipeTabsPrefKey);
        return m_preferences.getBoolean(key, true);
    }
}
