/*
 * Handles the choice made in a file's quick-action popup. The entry is looked up in the fragment's
 * list view by the position the popup carries. Option 0 opens it through the fragment. Option 1
 * saves it to the FileDatabase as a favorite, then sends a local FavoritesChangedBroadcast and
 * logs an analytics event. Other option values do nothing.
 */
package com.obvavio.tordanix.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.flurry.android.FlurryAgent;
import com.obvavio.layouts.QuickActionMenu;
import com.tordanix.entities.FileInfo;

import data.FileDatabase;
import popup.menu.action.ActionListener;
import popup.menu.action.ActionPopup;

import java.sql.SQLException;

final class FileActionListener implements ActionListener {
    final BrowserFragment fragment;

    FileActionListener(BrowserFragment browserFragment) {
        fragment = browserFragment;
    }

    @Override
    public final void onItemClick(ActionPopup holder, int option) {
        // The holder must be a QuickActionMenu holding the entry's list position.
        int index = ((QuickActionMenu)holder).position;
        FileInfo fileInfo = (FileInfo)fragment.listView.getItemAtPosition(index);
        if (option == 0) {
            fragment.openFile(fileInfo);
        } else if (option == 1) {
            try {
                FileDatabase fileDatabase  = new FileDatabase(fragment.getActivity());
                // If create throws SQLException, the broadcast and analytics event are skipped and
                // only the stack trace is printed.
                fileDatabase.create(fileInfo);

                Intent intent = new Intent("FavoritesChangedBroadcast");
                LocalBroadcastManager.getInstance(fragment.getActivity().getApplicationContext()).sendBroadcast(intent);

                //Flurry analytics
                FlurryAgent.logEvent("Add File to Favorites");

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
