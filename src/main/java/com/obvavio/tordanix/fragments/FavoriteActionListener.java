/*
 * Carries out the choice made in a favorite's popup menu. Offset 0 opens the entry: a directory
 * switches to the browser tab and is listed there, and any other entry gets a listing task started
 * directly on the host. Offset 1 removes the entry from the adapter, updates the empty view and
 * deletes the entry from the favorites database.
 */
package com.obvavio.tordanix.fragments;

import com.flurry.android.FlurryAgent;
import com.obvavio.layouts.QuickActionMenu;
import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.FileListAdapter;
import com.obvavio.tordanix.MainActivity;
import com.obvavio.tordanix.StringIds;
import com.tordanix.factory.TaskFactory;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

import java.sql.SQLException;

import popup.menu.action.ActionListener;
import popup.menu.action.ActionPopup;

final class FavoriteActionListener implements ActionListener {
    final FavoritesFragment fragment;

    FavoriteActionListener(FavoritesFragment favoritesFragment) {
        this.fragment = favoritesFragment;
    }

    @Override
    public final void onItemClick(ActionPopup source, int offset) {
        // The popup holds the list position stored when it was shown.
        FileInfo file = (FileInfo) fragment.listView.getItemAtPosition(((QuickActionMenu) source).position);

        // Offsets 0 and 1 correspond to the Open and Delete items that FavoriteLongClickListener
        // adds in that order.
        if (offset == 0) {
            if (file.getFileType() == FileType.Directory) {
                String title = fragment.getString(StringIds.browserTabTitle);
                MainActivity activity = (MainActivity) fragment.getActivity();
                activity.selectTab(title);
                // This runs after selectTab, so the browser tab is the one selected when its
                // openFile starts the listing.
                BrowserFragment browserFragment = (BrowserFragment) activity.findFragment(BrowserFragment.class);
                browserFragment.openFile(file);
            } else {
                TaskFactory hostController = AppController.getInstance().getHostController();

                DirectoryListingTask listingTask = hostController.createListingTask(fragment.getActivity(), file);
                listingTask.start(AppController.getInstance().getHost());
            }

            FlurryAgent.logEvent("Open favorite");
        } else if (offset == 1) {
            try {
                FileListAdapter adapter = (FileListAdapter) fragment.listView.getAdapter();
                // The row is removed from the adapter before the database delete. An SQLException
                // from delete is only printed, and the row stays off the list.
                adapter.remove(file);
                fragment.updateEmptyView();
                fragment.favoritesDao.delete(file);
                FlurryAgent.logEvent("Delete favorite");
            } catch (SQLException sqlexception) {
                sqlexception.printStackTrace();
            }
        }
    }
}
