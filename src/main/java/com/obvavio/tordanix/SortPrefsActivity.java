/*
 * Edits and reads the file-list sort settings. The preference screen holds two list preferences,
 * sort order and sort key, whose summaries show their current labels. getComparator turns the
 * stored strings and the directories-first flag into a comparator. migrateLegacyPrefs converts an
 * older single integer setting into the two strings.
 */
package com.obvavio.tordanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.tordanix.entities.DateComparator;
import com.tordanix.entities.NameComparator;
import com.tordanix.entities.SizeComparator;

import java.util.Comparator;

/**
 * Sorting sub preferences.
 */
public class SortPrefsActivity extends PreferenceActivity {

    /**
     * Get sorter currently selected by a user.
     * 
     * @param c
     *            Current context.
     * @return
     */
    public static Comparator getComparator(Context c) {
        // Values are stored as strings. Order "0" is ascending and any other value is descending,
        // while key "0" is name, "1" size and "2" date. For example, order "1" with key "2" gives
        // a descending DateComparator.
        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(c);
        String sortOrder = defPrefs.getString(c.getString(StringIds.PREF_SORT_ORDER), "0");
        String sortKey = defPrefs.getString(c.getString(StringIds.PREF_SORT_KEY), "0");
        boolean prioritizeDirs = defPrefs.getBoolean(c.getString(StringIds.PREF_SORT_DIRECTORIES_FIRST),
                true);
        boolean asc = "0".equals(sortOrder);
        if (sortKey.equals("0")) {
            return new NameComparator(Boolean.valueOf(asc), Boolean.valueOf(prioritizeDirs));
        } else if (sortKey.equals("1")) {
            return new SizeComparator(Boolean.valueOf(asc), Boolean.valueOf(prioritizeDirs));
        } else if (sortKey.equals("2")) {
            return new DateComparator(Boolean.valueOf(asc), Boolean.valueOf(prioritizeDirs));
        }
        // Any other key yields null, so callers must handle a missing comparator.
        return null;
    }

    /**
     * Prefs change event listener.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new SortPreferenceListener(this);

    /**
     * Order preference field.
     */
    private ListPreference sortOrderPref;

    /**
     * Key preference field.
     */
    private ListPreference sortKeyPref;

    /**
     * Update listing preference summary.
     */
    final void updateSummaries() {
        // getEntry gives the display label for the current value, or null when the value matches
        // no entry.
        sortOrderPref.setSummary(sortOrderPref.getEntry());
        sortKeyPref.setSummary(sortKeyPref.getEntry());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        addPreferencesFromResource(LayoutIds.SORT_PREFERENCES);
        sortOrderPref = (ListPreference) findPreference(getString(StringIds.PREF_SORT_ORDER));
        sortKeyPref = (ListPreference) findPreference(getString(StringIds.PREF_SORT_KEY));

        // Set current values.
        updateSummaries();

        // Registered after the first summary update and removed in onDestroy, so the listener is
        // active only while this screen exists.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(
                prefsChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(
                prefsChangeListener);
    }

    /**
     * Migrate the legacy single sort setting to separate sort order and sort key settings.
     */
    public static void migrateLegacyPrefs(Context c) {
        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(c);
        // -1 marks no legacy value, either never set or already migrated.
        int sort = defPrefs.getInt(c.getString(StringIds.PREF_LEGACY_SORT), -1);
        if (sort != -1) {
            // A legacy value matching none of the six constants keeps these defaults, name
            // ascending. The checks are separate ifs, so a later match would win.
            String order = "0";
            String key = "0";
            if (sort == ResourceIds.SORT_NAME_ASC) {
                order = "0";
                key = "0";
            }
            if (sort == ResourceIds.SORT_NAME_DESC) {
                order = "1";
                key = "0";
            }
            if (sort == ResourceIds.SORT_SIZE_ASC) {
                order = "0";
                key = "1";
            }
            if (sort == ResourceIds.SORT_SIZE_DESC) {
                order = "1";
                key = "1";
            }
            if (sort == ResourceIds.SORT_DATE_ASC) {
                order = "0";
                key = "2";
            }
            if (sort == ResourceIds.SORT_DATE_DESC) {
                order = "1";
                key = "2";
            }
            // Writing -1 back makes the migration run only once. For example, SORT_SIZE_DESC
            // becomes order "1" and key "1", which getComparator reads as a descending
            // SizeComparator.
            SharedPreferences.Editor editor = defPrefs.edit();
            editor.putString(c.getString(StringIds.PREF_SORT_ORDER), order);
            editor.putString(c.getString(StringIds.PREF_SORT_KEY), key);
            editor.putInt(c.getString(StringIds.PREF_LEGACY_SORT), -1);
            editor.commit();
        }
    }
}
