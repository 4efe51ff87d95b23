/*
 * Keeps the browser's list in step with display and sort preferences. A change to the hide-files
 * key redisplays the items, and a change to any of the three sort keys rebuilds the comparator
 * first. Other keys are ignored.
 */
package com.obvavio.tordanix.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.SortPrefsActivity;
import com.obvavio.tordanix.StringIds;

final class SortPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final BrowserFragment browser;

	SortPrefsListener(BrowserFragment browser) {
		this.browser = browser;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Falls back to the application instance when the fragment is detached, so the preference
		// key strings can still be resolved.
		Context context = (browser.getActivity() != null) ? browser.getActivity() : AppController.getInstance();

		if (context.getString(StringIds.hideGenericFilesKey).equals(key)) {
			BrowserFragment.showItems(browser);
		} else if (context.getString(StringIds.sortKeyPrefKey).equals(key)
				|| context.getString(StringIds.sortOrderPrefKey).equals(key)
				|| context.getString(StringIds.PREF_SORT_DIRECTORIES_FIRST).equals(key)) {
			browser.comparator = SortPrefsActivity.getComparator(context);
			// filteredItems are sorted too, so a search keeps the new order.
			BrowserFragment.showItems(browser);
		}
	}
}
