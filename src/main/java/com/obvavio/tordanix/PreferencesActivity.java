/*
 * Shows the app's preference screen from an XML resource and adds a bar of three action buttons.
 * Below Honeycomb the bar is a list footer, and from Honeycomb on it is the action bar's custom
 * view. A shared-preferences listener is registered in onCreate and removed in onDestroy.
 * updateSummary keeps the skin list preference's summary showing the label of its current value.
 */
package com.obvavio.tordanix;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Application preferences.
 */
public class PreferencesActivity extends PreferenceActivity {

    /**
     * Bottom buttons listener.
     */
    private View.OnClickListener clickListener = new LinkClickListener(this);

    /**
     * Prefs change listener.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new PreferencesChangeListener(this);

    /**
     * Update list preference summary.
     */
    final void updateSummary() {
        ListPreference colors = (ListPreference) findPreference(getString(StringIds.PREF_SKIN));
        // The label is looked up by the stored value's index in the entries array, so entries and
        // entry values must stay parallel.
        colors.setSummary(colors.getEntries()[colors.findIndexOfValue(colors.getValue())]);
    }

    /**
     * Set listeners to Activity toolbar.
     * 
     * @param v
     */
    private void bindActionButtons(ViewGroup v) {
        // All three buttons share one listener, which receives the clicked view and can tell them
        // apart by it.
        v.findViewById(ResourceIds.ACTION_BUTTON_1).setOnClickListener(clickListener);
        v.findViewById(ResourceIds.ACTION_BUTTON_2).setOnClickListener(clickListener);
        v.findViewById(ResourceIds.ACTION_BUTTON_3).setOnClickListener(clickListener);
        AppController.getInstance();
        AppController.isDebuggable();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Setup action bar.
        addPreferencesFromResource(LayoutIds.PREFERENCES_XML);
        setContentView(LayoutIds.PREFERENCES);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ListView list = getListView();
            LinearLayout actionBar = ((LinearLayout) LayoutInflater.from(this).inflate(
                    LayoutIds.PREFS_FOOTER, list, false));
            // Uses the left padding for all four sides.
            actionBar.setPadding(actionBar.getPaddingLeft(), actionBar.getPaddingLeft(),
                    actionBar.getPaddingLeft(), actionBar.getPaddingLeft());
            bindActionButtons(actionBar);
            // Added as a non-selectable footer below the last preference.
            list.addFooterView(actionBar, null, false);
            // Older platforms lose the notification option, since MainActivity posts its
            // notification only on Honeycomb and later. The general category is matched by its
            // title, and the loop stops at the first match.
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
                Preference pref = getPreferenceScreen().getPreference(i);
                if (getString(StringIds.PREF_GENERAL_CATEGORY).equals(pref.getTitle())) {
                    PreferenceGroup group = (PreferenceGroup) pref;
                    group.removePreference(group.findPreference(getString(StringIds.notificationPrefKey)));
                    break;
                }
            }
        } else {
            try {
                ActionBar actionBar = getActionBar();
                // The footer layout becomes the action bar's custom view beside the home icon.
                // setDisplayOptions replaces all flags, so the title is hidden.
                actionBar.setCustomView(LayoutIds.PREFS_FOOTER);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
                bindActionButtons((ViewGroup) actionBar.getCustomView());
            } catch (Exception e) {
            }
        }

        AppController.getInstance();
        AppController.isDebuggable();

        // Setup preferences change listener.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(
                prefsChangeListener);

        // Set current values.
        updateSummary();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(
                prefsChangeListener);
    }
}
