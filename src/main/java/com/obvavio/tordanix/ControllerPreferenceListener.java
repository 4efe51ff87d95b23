/*
 * Watches shared preferences and asks the controller to rebuild its host controller when the host
 * key changes.
 */
package com.obvavio.tordanix;

import android.content.SharedPreferences;

final class ControllerPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final AppController controller;

    ControllerPreferenceListener(final AppController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Only the host key matters; a change to any other setting leaves the controller as it is.
        if (key.equals(controller.getString(StringIds.hostPrefKey)))
            controller.updateHostController();
    }
}
