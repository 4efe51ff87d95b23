/*
 * Applies the swipe and notification settings to the main screen as soon as they change; other
 * keys are ignored.
 */
package com.obvavio.tordanix;

import android.content.SharedPreferences;
import android.os.Build;

final class MainPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final MainActivity activity;

    MainPreferenceListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (activity.getString(StringIds.swipeTabsPrefKey).equals(key)) {
            // The swipe preference switches pager paging, and it defaults to on.
            activity.viewPager.setSwipeEnabled(sharedPreferences.getBoolean(key, true));
        } else if (activity.getString(StringIds.notificationPrefKey).equals(key)) {
            // The notification setting only acts on Honeycomb and later. When it is turned off,
            // the notification is cancelled by its fixed id and the activity is told.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // A missing value counts as on, which matches the default in AppPreferences.
                if (sharedPreferences.getBoolean(key, true))
                    activity.showNotification();
                else {
                    activity.getNotificationManager().cancel(436792164);
                    activity.onNotificationCancelled();
                }
            }
        }
    }
}
