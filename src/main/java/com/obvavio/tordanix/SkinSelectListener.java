/*
 * Saves the skin chosen from the list as the skin setting and closes the screen.
 */
package com.obvavio.tordanix;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.obvavio.entities.ThemePalette;

final class SkinSelectListener implements AdapterView.OnItemClickListener {

    final SkinListActivity activity;

    SkinSelectListener(final SkinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's items must be ThemePalette objects, and the stored id is their themeId.
        ThemePalette item = (ThemePalette) parent.getItemAtPosition(position);

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor e = p.edit();
        // The skin preference is read back as a string
        e.putString(activity.getString(StringIds.skinPrefKey), String.valueOf(item.themeId));
        e.commit();

        // Closing after the commit returns the user to the previous screen with the new skin
        // already stored.
        activity.finish();
    }
}
