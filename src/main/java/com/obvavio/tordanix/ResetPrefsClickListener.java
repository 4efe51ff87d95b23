/*
 * Restores the sort key and sort order settings to their defaults from string resources when a
 * dialog button is pressed, whichever button it is.
 */
package com.obvavio.tordanix;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ResetPrefsClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    final SharedPreferences preferences;

    ResetPrefsClickListener(final MainActivity activity, final SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = preferences.edit();
        e.putString(activity.getString(StringIds.sortKeyPrefKey),
                activity.getString(StringIds.defaultSortKeyValue));
        e.putString(activity.getString(StringIds.sortOrderPrefKey),
                activity.getString(StringIds.defaultSortOrderValue));
        // Both values go in one commit, so they are saved together.
        e.commit();
    }
}
