/*
 * Refreshes the settings screen's summary whenever the skin setting changes and ignores all other
 * keys.
 */
package com.obvavio.tordanix;

import android.content.SharedPreferences;

final class PreferencesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final PreferencesActivity activity;

    PreferencesChangeListener(final PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Calling equals on the resource string means a null key simply does not match.
        if (activity.getString(StringIds.skinPrefKey).equals(key))
            activity.updateSummary();
    }
}
