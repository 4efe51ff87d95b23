/*
 * Refreshes all sort summaries on the sort settings screen after any preference change, not only
 * after changes to sort keys.
 */
package com.obvavio.tordanix;

import android.content.SharedPreferences;

final class SortPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SortPrefsActivity activity;

    SortPreferenceListener(final SortPrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        activity.updateSummaries();
    }
}
